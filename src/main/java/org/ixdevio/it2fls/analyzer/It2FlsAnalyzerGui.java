/*
 * Builds a Swing window with one text field per input set of an IT2FLS, parses the fields as
 * doubles when Evaluate is clicked and prints each result's lower, upper and crisp values and its
 * indices. The constructor sets up the Evaluate listener and result panel, then generateUi builds
 * the input fields. updatedIt2Fls swaps in a new system, rewires the listener and rebuilds the
 * window. Typed text and caret position are stored in fields, so a rebuild restores what the user
 * entered.
 */
package org.ixdevio.it2fls.analyzer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.ixdevio.it2fls.IT2FLS;
import org.ixdevio.it2fls.IT2Result;

/**
 * Analyzer GUI for evaluating an IT2FLS with manually entered input values.
 * 
 */

@SuppressWarnings("serial")
public class It2FlsAnalyzerGui extends JFrame implements It2FlsListener {

	/**
	 * generateUi reads its inputMFSets to decide how many input fields to build; updatedIt2Fls
	 * replaces it.
	 */
	private IT2FLS it2Fls = null;
	/**
	 * Field texts by input index, kept across rebuilds; an index past the end of the list falls
	 * back to "0.0".
	 */
	ArrayList<String> oldTextEntries = new ArrayList<String>();
	/**
	 * Index of the last field edited, -1 until a key is released in a field; with caretPosition it
	 * restores the caret after a rebuild.
	 */
	Integer textFieldWithCaret = -1;
	Integer caretPosition = -1; //caretPosition within the field
	/**
	 * Fields of the current UI in input-set order, which is the order in which the evaluate
	 * listener passes values to evaluate.
	 */
	ArrayList<JTextField> activeInputTextFields = new ArrayList<JTextField>();
	/**
	 * Built once in the constructor and re-added to each new content pane by generateUi.
	 */
	JPanel resultPanel = new JPanel();
	JButton btnEvaluate = new JButton("Evaluate");
	/**
	 * Kept so the previous listener can be removed; without that, each update would add another
	 * listener and one click would evaluate several times.
	 */
	ActionListener evalListener = null;
	JTextArea tarOutput = new JTextArea(5, 200);
	private static final String LINEBREAK = System.getProperty("line.separator");
	
	/**
	 * Instantiates the <code>Analyzer</code>.
	 * @param  it2Fls The <code>IT2FLS</code> system.
	 */
	public It2FlsAnalyzerGui(IT2FLS it2Fls) {
		
		setTitle("IT2FLS Analyzer");
		setPreferredSize(new Dimension(300, 250));
		// The listener reads the it2Fls field at click time, so it works even though the field is
		// only assigned further down.
		this.reassignActionListenerToButton(this.btnEvaluate, it2Fls);
		this.btnEvaluate.setAlignmentX(LEFT_ALIGNMENT);
		
		this.resultPanel.setLayout(new BoxLayout(this.resultPanel, BoxLayout.Y_AXIS));
		this.resultPanel.add(this.btnEvaluate);
		this.resultPanel.add(new JLabel("Result: "));
		this.tarOutput.setAlignmentX(LEFT_ALIGNMENT);
		this.tarOutput.setEditable(false);
		this.resultPanel.add(this.tarOutput);
		
		// Must be set before generateUi, which reads this.it2Fls.inputMFSets.
		this.it2Fls = it2Fls;
		
		// Hiding rather than disposing lets a later generateUi call show the same window again.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		generateUi();
	}
	
	@Override
	public It2FlsListener updatedIt2Fls(IT2FLS fuzzyLogicSystem) {
		
		this.it2Fls = fuzzyLogicSystem;
		this.reassignActionListenerToButton(this.btnEvaluate, this.it2Fls);
		generateUi();
		return this;
	}
	
	/**
	 * Any earlier listener is removed first so the button keeps exactly one; the new listener
	 * reads the it2Fls field when clicked, not the it2fls argument.
	 */
	private void reassignActionListenerToButton(JButton evalButton, IT2FLS it2fls) {
		
		if (this.evalListener != null) {
			evalButton.removeActionListener(this.evalListener);
		}
		
		this.evalListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				ArrayList<Double> inputs = new ArrayList<Double>();
				int i = 0;
				// i advances only after a successful parse, and the first non-numeric field shows
				// a dialog and ends the handler. For example, "1.5" and "abc" give a dialog,
				// nothing is evaluated and the old output stays.
				while (i < activeInputTextFields.size()) {
					try {
						inputs.add(Double.parseDouble(activeInputTextFields.get(i).getText()));
						i++;
					} catch (NumberFormatException ex) {
						JOptionPane.showMessageDialog(null, "Please only enter numeric values for IT2FLS evaluation!");
						return;
					}
				}
				
				try {
					List<IT2Result> results = it2Fls.evaluate(inputs);
					// Cleared only after evaluate returns; if it throws, the catch block
					// overwrites the text instead.
					tarOutput.setText("");
					for (int i1 = 0; i1 < results.size(); i1++) {
						IT2Result result = results.get(i1);
						// Each result gives five lines; every result after the first is preceded
						// by a line separator, so results are separated by a line break and there
						// is no trailing break.
						tarOutput.append(new StringBuffer(i1 > 0 ? LINEBREAK : "").append("Lower value: ").append(result.getLowerValue()).append(LINEBREAK).append("Upper value: ").append(result.getUpperValue()).append(LINEBREAK).append("-Crisp value: ").append(result.getCrispValue()).append(LINEBREAK).append("Lower index: ").append(result.getLowerIndex()).append(LINEBREAK).append("Upper index: ").append(result.getUpperIndex()).toString());
					}
				} catch (Exception e1) {
					System.err.println("Error during IT2FLS evaluation!");
					e1.printStackTrace();
					tarOutput.setText("Error during IT2FLS evaluation: " + e1.getMessage());
				}
			}
		};
		
		evalButton.addActionListener(this.evalListener);
	}
	
	private void generateUi() {
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// Cleared so the list holds only the fields built in this pass.
		this.activeInputTextFields.clear();
		
		//create UI for every input set:
		Box box = Box.createVerticalBox();
		for (int i=0; i < this.it2Fls.inputMFSets.size(); i++) {
			
			String name = this.it2Fls.inputMFSets.get(i).getName();
			// An unnamed set gets a 1-based label, e.g. index 0 becomes "Input Set 1".
			if (name == null || name.isEmpty()) {
				name = "Input Set " + (i + 1);
			} else {
				name = "Input for Input Set " + "'" + name + "'";
			}
			
			JLabel inputSetLabel = new JLabel(name);
			box.add(inputSetLabel);
			
			JTextField inputSetTextField = new JTextField((this.oldTextEntries.size() >= i + 1) ? 
														  this.oldTextEntries.get(i) : "0.0");
			// Only the field edited last gets its caret restored.
			if (this.textFieldWithCaret == i && this.caretPosition != -1) {
				inputSetTextField.setCaretPosition(this.caretPosition);
			}
			inputSetTextField.setMaximumSize(new Dimension(600, 30));
			final int j = i;
			inputSetTextField.addKeyListener(new KeyListener() {
				
				@Override
				public void keyPressed(KeyEvent arg0) {}

				@Override
				public void keyReleased(KeyEvent arg0) {
					if (arg0.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter goes through the button, so it runs the same evaluation listener
						// as a click.
						btnEvaluate.doClick();
					} else if (arg0.getKeyCode() != KeyEvent.VK_ENTER && !arg0.isActionKey()) {
						//fill entries of preceding fields so the entry can be stored at its index
						while (oldTextEntries.size() < j) {
							// Pads the list with the current text of earlier fields so that the
							// insert below lands at index j; e.g. a first edit in field 2 stores
							// fields 0 and 1 first.
							oldTextEntries.add(activeInputTextFields.get(oldTextEntries.size()).getText());
						}
						oldTextEntries.add(j, inputSetTextField.getText());
						// The insert shifted the old entry for j to j+1, and removing it means the
						// entry is replaced. When j equalled the list size, nothing shifted and
						// the list is too short to remove anything.
						if (oldTextEntries.size() >= j + 2) {
							oldTextEntries.remove(j + 1);
						}
						textFieldWithCaret = j;
						caretPosition = inputSetTextField.getCaretPosition();
					}
				}

				@Override
				public void keyTyped(KeyEvent arg0) {}
				
			});
			inputSetTextField.addMouseListener(new MouseListener() {

				@Override
				public void mouseClicked(MouseEvent arg0) {
					// Selecting everything on click makes the next keystroke replace the whole
					// value.
					inputSetTextField.selectAll();
				}

				@Override
				public void mouseEntered(MouseEvent arg0) {}

				@Override
				public void mouseExited(MouseEvent arg0) {}

				@Override
				public void mousePressed(MouseEvent arg0) {}

				@Override
				public void mouseReleased(MouseEvent arg0) {}
				
			});
			box.add(inputSetTextField);
			this.activeInputTextFields.add(inputSetTextField);
		}
		
		panel.add(box);
		panel.add(new JSeparator(SwingConstants.HORIZONTAL));
		panel.add(new JSeparator(SwingConstants.HORIZONTAL));
		this.resultPanel.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(this.resultPanel);
		
		setContentPane(panel);
		// Packs, then shows the window, which also reveals it again after it was hidden.
		pack();
		setVisible(true);
	}
}
