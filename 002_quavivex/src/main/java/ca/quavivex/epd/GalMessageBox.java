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

	/**
	 * Creates <code>GalMessageBox</code>, a modal box that shows until OK is
	 * pressed.
	 * 
	 * @param frame
	 *            Parent Frame
	 * @param message
	 *            message to be displayed.
	 * @param okcan
	 *            false: OK only (the box has no Cancel button).
	 */
	GalMessageBox(Frame frame, String message, boolean okcan) {
		super(frame, GalEPD.getEpdBundle().getString("messageBox.title"), true);
		setLayout(new BorderLayout());
		add("Center", new Label(message));
		addOKPanel();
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
	 * add panel for ok button.
	 */
	void addOKPanel() {
		Panel pan = new Panel();
		pan.setLayout(new FlowLayout());
		Button ok = new Button("OK");
		pan.add(ok);
		ok.addActionListener(this);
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
	 * Handles the OK button.
	 * 
	 * @param evt
	 *            Button action event
	 */
	public void actionPerformed(ActionEvent evt) {
		this.setVisible(false);
	}
}
