/*
 * Shows a find-and-replace dialog that works on a caller-supplied RSyntaxTextArea and edits it in
 * place. The constructor builds the labels, fields and buttons, lays them out with GroupLayout,
 * then stores the text area and fills the find field with the given match string. Button listeners
 * call findText, replaceText, the text area's own undo/redo, or move the caret. Each replace, undo
 * or redo then calls updateUndoRedoButtons so those two buttons follow the text area's edit
 * history. Every search is case-insensitive, literal and not limited to whole words.
 */
package org.renvimex.editor.JSEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Modality and parent come from the caller, and closing disposes the dialog, so each use needs a
 * new instance.
 */
public class ReplaceJDialog
extends JDialog
{
    /**
     * Final, yet assigned only at the end of the constructor; listeners read it through the
     * enclosing instance when clicked, which is always after construction finishes.
     */
    private final RSyntaxTextArea textArea;
	private JButton jButtonBegin;
	private JButton jButtonClose;
	private JButton jButtonEnd;
	private JButton jButtonFindNext;
	private JButton jButtonFindPrevious;
	private JButton jButtonRedo;
	private JButton jButtonReplace;
	private JButton jButtonReplaceAll;
	private JButton jButtonUndo;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JTextField jTextFieldFind;
	private JTextField jTextFieldReplace;

	/**
	 * The text area must be non-null, because updateUndoRedoButtons dereferences it before the
	 * constructor returns. Each icon resource must be on the classpath: a missing one makes
	 * getResource return null and construction fails.
	 */
	public ReplaceJDialog(Frame parent, boolean modal, RSyntaxTextArea ta, String matchStr)
	{
		super(parent, modal);

		this.jLabel1 = new JLabel();
		this.jTextFieldFind = new JTextField();
		this.jLabel2 = new JLabel();
		this.jTextFieldReplace = new JTextField();
		this.jButtonBegin = new JButton();
		this.jButtonEnd = new JButton();
		this.jButtonClose = new JButton();
		this.jButtonFindNext = new JButton();
		this.jButtonFindPrevious = new JButton();
		this.jButtonReplace = new JButton();
		this.jButtonReplaceAll = new JButton();
		this.jButtonUndo = new JButton();
		this.jButtonRedo = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.title")); // NOI18N
		// Minimum, preferred and maximum heights are all 280, so the dialog can only be resized in
		// width, between 510 and 2000.
		setMaximumSize(new Dimension(2000, 280));
		setMinimumSize(new Dimension(510, 280));
		setPreferredSize(new Dimension(510, 280));

		// Mnemonics treats an ampersand in the bundle text as the mnemonic marker and strips it
		// from the shown label.
		Mnemonics.setLocalizedText(this.jLabel1, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jLabel1.text")); // NOI18N

		// This bundle text is only a placeholder, because it is overwritten with matchStr at the
		// end of the constructor.
		this.jTextFieldFind.setText(NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jTextFieldFind.text")); // NOI18N

		Mnemonics.setLocalizedText(this.jLabel2, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jLabel2.text")); // NOI18N

		this.jTextFieldReplace.setText(NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jTextFieldReplace.text")); // NOI18N

		this.jButtonBegin.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/arrowLeft.png")));

		Mnemonics.setLocalizedText(this.jButtonBegin, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonBegin.text")); // NOI18N
		this.jButtonBegin.setFocusPainted(false);
		this.jButtonBegin.setHorizontalTextPosition(SwingConstants.RIGHT);
		this.jButtonBegin.addActionListener(
		  new ActionListener()
		  {
		    public final void actionPerformed(ActionEvent e)
		    {
		      // An empty selection at offset 0 puts the caret at the start, so a forward search
		      // then covers the whole document.
		      textArea.select(0, 0);
		    }
		  }
		);
		this.jButtonEnd.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/arrowRight.png")));

		Mnemonics.setLocalizedText(this.jButtonEnd, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonEnd.text")); // NOI18N
		this.jButtonEnd.setFocusPainted(false);
		this.jButtonEnd.setHorizontalTextPosition(SwingConstants.LEFT);
		this.jButtonEnd.addActionListener(
		  new ActionListener()
		  {
		    public final void actionPerformed(ActionEvent e)
		    {
		      // The end offset is one before the text length. For "abc" (length 3) the caret goes
		      // to 2, and for empty text it stays at 0 because of the guard.
		      int k = textArea.getText().length();
		      if (k > 0) k--;
		      textArea.select(k, k);
		    }
		  }
		);
		this.jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/cls.png")));

		Mnemonics.setLocalizedText(this.jButtonClose, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonClose.text")); // NOI18N
		this.jButtonClose.setFocusPainted(false);
		this.jButtonClose.setHorizontalAlignment(SwingConstants.LEFT);
		this.jButtonClose.setMargin(new Insets(2, 8, 2, 8));
		this.jButtonClose.addActionListener(
		  new ActionListener()
		  {
		    public final void actionPerformed(ActionEvent e)
		    {
		      dispose();
		    }
		  }
		);
		this.jButtonFindNext.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/arrowDown.png")));

		Mnemonics.setLocalizedText(this.jButtonFindNext, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonFindNext.text")); // NOI18N
		this.jButtonFindNext.setFocusPainted(false);
		this.jButtonFindNext.setHorizontalAlignment(SwingConstants.LEFT);
		this.jButtonFindNext.setIconTextGap(12);
		this.jButtonFindNext.setMargin(new Insets(2, 8, 2, 8));
		this.jButtonFindNext.addActionListener(
		  new ActionListener()
		  {
		    public final void actionPerformed(ActionEvent e)
		    {
		      findText(true);
		    }
		  }
		);
		this.jButtonFindPrevious.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/arrowUp.png")));

		Mnemonics.setLocalizedText(this.jButtonFindPrevious, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonFindPrevious.text")); // NOI18N
		this.jButtonFindPrevious.setFocusPainted(false);
		this.jButtonFindPrevious.setHorizontalAlignment(SwingConstants.LEFT);
		this.jButtonFindPrevious.setIconTextGap(12);
		this.jButtonFindPrevious.setMargin(new Insets(2, 8, 2, 8));
		this.jButtonFindPrevious.addActionListener(
		  new ActionListener()
		  {
		    public final void actionPerformed(ActionEvent e)
		    {
		      findText(false);
		    }
		  }
		);
		this.jButtonReplace.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/refresh22.png")));

		Mnemonics.setLocalizedText(this.jButtonReplace, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonReplace.text")); // NOI18N
		this.jButtonReplace.setFocusPainted(false);
		this.jButtonReplace.setHorizontalAlignment(SwingConstants.LEFT);
		this.jButtonReplace.setIconTextGap(6);
		this.jButtonReplace.setMargin(new Insets(2, 8, 2, 8));
		this.jButtonReplace.addActionListener(
		  new ActionListener()
		  {
		    public final void actionPerformed(ActionEvent e)
		    {
		      // Replacing changes the document's undo history, so the button states are refreshed
		      // right after.
		      replaceText(false);
		      updateUndoRedoButtons();
		    }
		  }
		);
		this.jButtonReplaceAll.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/refresh22.png")));

		Mnemonics.setLocalizedText(this.jButtonReplaceAll, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonReplaceAll.text")); // NOI18N
		this.jButtonReplaceAll.setFocusPainted(false);
		this.jButtonReplaceAll.setHorizontalAlignment(SwingConstants.LEFT);
		this.jButtonReplaceAll.setIconTextGap(6);
		this.jButtonReplaceAll.setMargin(new Insets(2, 8, 2, 8));
		this.jButtonReplaceAll.addActionListener(
		  new ActionListener()
		  {
		    public final void actionPerformed(ActionEvent e)
		    {
		      replaceText(true);
		      updateUndoRedoButtons();
		    }
		  }
		);
		this.jButtonUndo.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/undo.png")));

		Mnemonics.setLocalizedText(this.jButtonUndo, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonUndo.text")); // NOI18N
		this.jButtonUndo.setToolTipText(NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonUndo.toolTipText")); // NOI18N
		this.jButtonUndo.setFocusPainted(false);
		this.jButtonUndo.addActionListener(
		  new ActionListener()
		  {
		    public final void actionPerformed(ActionEvent e)
		    {
		      // Undo and redo go straight to the text area's own history, so they also reverse
		      // edits made outside this dialog.
		      textArea.undoLastAction();
		      updateUndoRedoButtons();
		    }
		  }
		);
		this.jButtonRedo.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/redo.png")));

		Mnemonics.setLocalizedText(this.jButtonRedo, NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonRedo.text")); // NOI18N
		this.jButtonRedo.setToolTipText(NbBundle.getMessage(ReplaceJDialog.class, "ReplaceJDialog.jButtonRedo.toolTipText")); // NOI18N
		this.jButtonRedo.setFocusPainted(false);
		this.jButtonRedo.addActionListener(
		  new ActionListener()
		  {
		    public final void actionPerformed(ActionEvent e)
		    {
		      textArea.redoLastAction();
		      updateUndoRedoButtons();
		    }
		  }
		);

		// In the chained layout calls, -2 means GroupLayout.PREFERRED_SIZE, -1 means DEFAULT_SIZE
		// and 32767 is Short.MAX_VALUE, letting a gap or container margin stretch.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
		  layout.createParallelGroup(GroupLayout.Alignment.LEADING).
		  addGroup(
		    layout.createSequentialGroup().
		    addContainerGap().
		    addGroup(
		      layout.createParallelGroup(GroupLayout.Alignment.LEADING).
		      addComponent(this.jTextFieldReplace).
		      addComponent(this.jTextFieldFind,
		      GroupLayout.Alignment.TRAILING).
		      addGroup(
		        layout.createSequentialGroup().
		        addGroup(
		          layout.createParallelGroup(GroupLayout.Alignment.LEADING).
		          addComponent(this.jLabel1).
		          addComponent(this.jLabel2).
		          addGroup(
		            layout.createSequentialGroup().
		            addComponent(this.jButtonUndo, -2, 35, -2).
		            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
		            addComponent(this.jButtonRedo, -2, 35, -2).
		            addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
		            addComponent(this.jButtonBegin).
		            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
		            addComponent(this.jButtonEnd))).
		        addGap(0, 33, 32767))).
		    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
		    addGroup(
		      layout.createParallelGroup(GroupLayout.Alignment.LEADING).
		      addGroup(
		        layout.createParallelGroup(GroupLayout.Alignment.LEADING).
		        addComponent(this.jButtonFindNext).
		        addGroup(GroupLayout.Alignment.TRAILING,
		        layout.createParallelGroup(GroupLayout.Alignment.LEADING).
		        addComponent(this.jButtonReplace).
		        addComponent(this.jButtonReplaceAll).
		        addComponent(this.jButtonFindPrevious))).
		      addComponent(this.jButtonClose,
		      GroupLayout.Alignment.TRAILING)).
		    addContainerGap(-1, 32767))
		);

		// Axis 0 is horizontal: the five action buttons in the right column get equal widths, the
		// widest one's, so they line up as a column.
		layout.linkSize(0, new Component[] { this.jButtonClose,
		this.jButtonFindNext, this.jButtonFindPrevious,
		this.jButtonReplace,
		this.jButtonReplaceAll });

		// Begin and End share one width so the two navigation buttons look like a pair.
		layout.linkSize(0, new Component[] { this.jButtonBegin,
		this.jButtonEnd });
		// Vertically, the right-hand button column runs beside the label and field stack, and the
		// bottom row (undo, redo, begin, end, close) sits below both.
		layout.setVerticalGroup(
		  layout.createParallelGroup(GroupLayout.Alignment.LEADING).
		  addGroup(
		    layout.createSequentialGroup().
		    addContainerGap().
		    addGroup(
		      layout.createParallelGroup(GroupLayout.Alignment.LEADING).
		      addGroup(
		        layout.createSequentialGroup().
		        addComponent(this.jButtonFindNext).
		        addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
		        addComponent(this.jButtonFindPrevious).
		        addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
		        addComponent(this.jButtonReplace).
		        addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
		        addComponent(this.jButtonReplaceAll)).
		      addGroup(
		        layout.createSequentialGroup().
		        addComponent(this.jLabel1).
		        addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
		        addComponent(this.jTextFieldFind, -2, -1, -2).
		        addGap(18, 18, 18).
		        addComponent(this.jLabel2).
		        addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
		        addComponent(this.jTextFieldReplace, -2, -1, -2))).
		    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
		    addGroup(
		      layout.createParallelGroup(GroupLayout.Alignment.LEADING).
		      addGroup(
		        layout.createParallelGroup(GroupLayout.Alignment.LEADING).
		        addComponent(this.jButtonEnd,
		        GroupLayout.Alignment.TRAILING).
		        addComponent(this.jButtonBegin,
		        GroupLayout.Alignment.TRAILING).
		        addComponent(this.jButtonRedo,
		        GroupLayout.Alignment.TRAILING).
		        addComponent(this.jButtonUndo,
		        GroupLayout.Alignment.TRAILING)).
		      addComponent(this.jButtonClose)).
		    addContainerGap())
		);

		// Axis 1 is vertical: all nine buttons get the same height, the tallest one's.
		layout.linkSize(1, new Component[] { this.jButtonBegin,
		this.jButtonClose, this.jButtonEnd, this.jButtonFindNext,
		this.jButtonFindPrevious, this.jButtonRedo,
		this.jButtonReplace, this.jButtonReplaceAll,
		this.jButtonUndo });

		// Packing happens before textArea is assigned; this works only because no layout or
		// listener code reads textArea during construction.
		pack();

		this.textArea = ta;
		// Overwrites the bundle placeholder with the caller's text, so the dialog opens ready to
		// search for it.
		this.jTextFieldFind.setText(matchStr);
		// Must follow the textArea assignment, since it queries canUndo and canRedo on it.
		updateUndoRedoButtons();
	}

	/**
	 * Searches only for the find field's text, with case ignored and no regex or whole-word rule.
	 * The direction flag picks next or previous. SearchEngine works from the text area's current
	 * caret and selects the match it finds, which moves the caret for the next call.
	 */
	private void findText(boolean forward)
	{
		SearchContext context = new SearchContext();
		context.setSearchFor(this.jTextFieldFind.getText());
		context.setMatchCase(false);
		context.setRegularExpression(false);
		context.setSearchForward(forward);
		context.setWholeWord(false);

		// The boolean result is ignored, so a failed search leaves the text area as it was and
		// gives no feedback here.
		SearchEngine.find(this.textArea, context);
	}

	/**
	 * Builds a search context with the same case, regex and whole-word settings as findText, plus
	 * the replacement text. Either every match is replaced, or a single match is replaced and the
	 * next one is selected.
	 */
	private void replaceText(boolean all)
	{
		SearchContext context = new SearchContext();
		context.setSearchFor(this.jTextFieldFind.getText());
		context.setReplaceWith(this.jTextFieldReplace.getText());
		context.setMatchCase(false);
		context.setRegularExpression(false);
		context.setWholeWord(false);
		// replaceAll rewrites every match in the document in one call, wherever the caret is.
		if (all)
			SearchEngine.replaceAll(this.textArea, context);
		else
		{
			// A single replace acts on the match at or after the caret. If the find field still
			// holds "foo", repeated clicks change each "foo" in turn.
			SearchEngine.replace(this.textArea, context);
			// Selecting the next forward match straight after a single replace lets the user see
			// what the next click will change before pressing Replace again.
			findText(true);
		}
	}

	/**
	 * Reads the text area's current history state; edits made outside this dialog are not shown
	 * until the next replace, undo, redo or construction.
	 */
	private void updateUndoRedoButtons()
	{
		this.jButtonUndo.setEnabled(this.textArea.canUndo());
		this.jButtonRedo.setEnabled(this.textArea.canRedo());
	}
}
