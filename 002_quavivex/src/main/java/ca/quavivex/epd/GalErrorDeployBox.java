package ca.quavivex.epd;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * Modal error dialog showing a message, an OK button and a details area toggled by the second
 * button. After the constructor returns, id is true if the dialog was closed by OK or by the
 * window control.
 */
class GalErrorDeployBox extends Dialog implements ActionListener {
	boolean id = false, more = false;
	private static ResourceBundle bundle = null;
	Button ok, det;
	TextArea txtdetails;
	private String details = null;

	/**
	 * Creates <code>GalErrorDeployBox</code>.
	 * 
	 * @param frame
	 *            Parent Frame
	 * @param message
	 *            message to be displayed.
	 */
	GalErrorDeployBox(Frame frame, String message, String details, String title) {
		super(frame, title, true);
		// Must run before addOKDetailsPanel, because the details button label is read from this
		// bundle.
		bundle = GalEPD.getEpdBundle();
		setLayout(new BorderLayout());
		add("North", new Label(message));
		this.details = details;
		addOKDetailsPanel();
		addDetailsPanel();
		createFrame();
		Dimension scrsize = Toolkit.getDefaultToolkit().getScreenSize();
		// Replaces the position set by createFrame. Example: a 100-character message on a
		// 1920-pixel-wide screen gives x = 960 - 300 = 660. The height is read before pack().
		setLocation(scrsize.width / 2 - (message.length() * 6) / 2, scrsize.height / 2 - this.getSize().height / 2);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				id = true;
				setVisible(false);
			}
		});
		this.pack();
		// The dialog is modal, so this call blocks until OK or the window close hides it.
		setVisible(true);
	}

	/**
	 * add panel for ok and details button.
	 */
	void addOKDetailsPanel() {
		Panel pan = new Panel();
		pan.setLayout(new FlowLayout());
		createOKButton(pan);
		createDetailsButton(pan);
		this.add("Center", pan);
	}

	/**
	 * adds details panel.
	 */
	void addDetailsPanel() {
		Panel pan = new Panel();
		pan.setLayout(new FlowLayout());
		createDetailsTextArea(pan);
		this.add("South", pan);
	}

	/**
	 * creates details text area at bottom of the box.
	 */
	void createDetailsTextArea(Panel pan) {
		txtdetails = new TextArea(12, 90);
		pan.add(txtdetails);
		txtdetails.enable();
		// Stays hidden until the details button is pressed, which also fills in its text.
		txtdetails.setVisible(false);
	}

	/**
	 * creates ok button.
	 */
	void createOKButton(Panel pan) {
		ok = new Button("OK");
		pan.add(ok);
		ok.addActionListener(this);
	}

	/**
	 * creates details button.
	 */
	void createDetailsButton(Panel pan) {
		det = new Button(bundle.getString("criticalMsgBox.detailsButton") + " >>");
		pan.add(det);
		det.addActionListener(this);
	}

	/**
	 * set frame relative to screen.
	 */
	void createFrame() {
		Dimension screenSize = getToolkit().getScreenSize();
		setLocation(screenSize.width / 3, screenSize.height / 3);
	}

	/**
	 * Handles the OK and details buttons.
	 * 
	 * @param evt
	 *            Button action event
	 */
	public void actionPerformed(ActionEvent evt) {

		/** Check for button clicked. */
		if (evt.getSource() == ok) {
			id = true;
			this.setVisible(false);

		} else /** Check for button clicked. */
		if (evt.getSource() == det) {
			// more tracks whether the details area is showing, and pack() resizes the dialog to
			// fit each state.
			if (!more) {
				more = true;
				det.setLabel(bundle.getString("criticalMsgBox.detailsButton") + " <<");
				txtdetails.setText(details);
				txtdetails.setVisible(true);
				this.pack();
			} else {
				more = false;
				det.setLabel(bundle.getString("criticalMsgBox.detailsButton") + " >>");
				txtdetails.setVisible(false);
				this.pack();
			}
		}
	}
}
