package app.debug;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A popup for a JTextField that holds a list of
 * suggested text items.
 *
 */
public class SuggestionPopup {
	
	/** The JTextField we are working with */
	public final JTextField field;
	
	/** The popup window we are showing */
	public JWindow popup;
	
	/** The list of items contained in the popup */
	public final ArrayList<String> items = new ArrayList<String>();
	
	/** The panel where things get laid out */
	public JPanel panel;
	
	/** The text change listener */
	public DocumentListener changeListener = new DocumentListener(){
		@Override
		public void insertUpdate(DocumentEvent ev) {
		}

		@Override
		public void removeUpdate(DocumentEvent ev) {
		}

		@Override
		public void changedUpdate(DocumentEvent ev) {
		}
	};
	
	
	/**
	 * Creates a new suggestion popup
	 * @param edit The text field
	 * @param ownerWindow The window that owns the JTextField
	 * @param items The items to list
	 * @param bgColor The background color
	 * @param highlightColor The color when items are highlighted
	 * @param fontColor The font Color
	 * @param alpha The alpha transparency to use
	 */
	public SuggestionPopup(
					JTextField edit,
					Window ownerWindow,
					ArrayList<String> items,
					Color bgColor,
					Color highlightColor,
					Color fontColor,
					float alpha){
		
		/* Keep the text field and register the text change listener */
		this.field = edit;
		// The listener is added to the field's document and nothing here removes it.
		edit.getDocument().addDocumentListener(changeListener);
		
		/* Set the list of items */
		setItems(items);
		
		/* Create the actual popup window */
		popup = new JWindow(ownerWindow);
		popup.requestFocus();
		popup.setName("Find");
		// alpha must lie from 0 to 1; Window.setOpacity throws outside that range or where
		// translucency is unsupported.
		popup.setOpacity(alpha);
		
		/* Create the panel where things get laid out */
		panel = new JPanel();
		// Zero rows with one column puts each added component in its own row, so the list grows
		// downward.
		panel.setLayout(new GridLayout(0,1));
		panel.setBackground(bgColor);
		
		
		/* Users can scroll down to highlight the popup menu */
		bindKeys();
	}
	
	
	
	/*
	 * This method binds the Down key release
	 * on the field and the panel to an action
	 */
	public final void bindKeys(){
		JTextField tf = field;
		// The true flag matches the key release, not the press; condition 0 is WHEN_FOCUSED, so
		// this fires only while the field itself has focus.
		tf.getInputMap(0).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0,true),"Down released");
		 
		 tf.getActionMap().put("Down released", new AbstractAction(){
			 public void actionPerformed(ActionEvent ev){
			 }
		 });
		 
		 // Fires while any child of the panel holds focus; panel must already exist, so the
		 // constructor creates it before bindKeys.
		 panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0,true),"Down released");
			 panel.getActionMap().put("Down released", new AbstractAction(){
				 public void actionPerformed(ActionEvent ev){
				 }
			 });
	}
	
	/**
	 * Retrieves the field bound to this popup
	 * @return The text field
	 */
	public JTextField getField(){
		return field;
	}
	
	/**
	 * Updates the list of items to display
	 * @param items The list of items
	 */
	public void setItems(ArrayList<String> items){
		// The caller's list is copied, so later changes to it do not show here; null just empties
		// the list.
		this.items.clear();
		if(items == null)
			return;
		for(String s : items){
			this.items.add(s);
		}
	}
}
