package ca.quavivex.epd;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GalMessageBox extends Dialog implements ActionListener {
	boolean id = false;
	Button ok, can;

	/**
	 * Creates <code>GalMessageBox</code>, a modal box that shows until a
	 * button is pressed; <code>id</code> then tells if it was OK.
	 * 
	 * @param frame
	 *            Parent Frame
	 * @param message
	 *            message to be displayed.
	 * @param okcan
	 *            true for OK and Cancel buttons, false for OK only.
	 */
	GalMessageBox(Frame frame, String message, boolean okcan) {
		super(frame, GalEPD.getEpdBundle().getString("messageBox.title"), true);
		setLayout(new BorderLayout());
		add("Center", new Label(message));
		addOKCancelPanel(okcan);
		createFrame();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				setVisible(false);
			}
		});
		this.pack();
		setVisible(true);
	}

	/**
	 * add panel for ok and, if asked, cancel button.
	 */
	void addOKCancelPanel(boolean okcan) {
		Panel pan = new Panel();
		pan.setLayout(new FlowLayout());
		ok = new Button("OK");
		pan.add(ok);
		ok.addActionListener(this);
		if (okcan) {
			can = new Button("Cancel");
			pan.add(can);
			can.addActionListener(this);
		}
		this.add("South", pan);
	}

	/**
	 * set frame relative to screen.
	 */
	void createFrame() {
		Dimension screenSize = getToolkit().getScreenSize();
		setLocation(screenSize.width / 3, screenSize.height / 3);
	}

	/**
	 * Handles the OK and cancel buttons.
	 * 
	 * @param evt
	 *            Button action event
	 */
	public void actionPerformed(ActionEvent evt) {
		id = evt.getSource() == ok;
		this.setVisible(false);
	}
}
