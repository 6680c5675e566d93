/*
 * Builds the contents of a dialog that trims the current editor selection along a cut set by two
 * draggable markers over a preview of the selected elements. The preview canvas, a CutLabel
 * overlay holding the markers, four rulers and two AreaLabel side previews share one view
 * rectangle, rectView, which the canvas resize handler rebuilds from the selection. Marker drags,
 * the percentage spinners and the absolute-coordinate spinners all write into the CutLabel.
 * syncSpinnersWithBodies then copies the CutLabel state back to every spinner and side preview,
 * with the spinnersSetting flag breaking the listener loop. OK turns the markers, rectView and the
 * chosen side into an Area for Aritmetics.TrimSelection and closes the dialog, while Cancel only
 * closes it.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.LinkedHashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.batik.swing.JSVGCanvas;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.editor.svgeditor.svglib.aritmetics.Aritmetics;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.w3c.dom.svg.SVGDocument;

/**
 * Panel placed inside a JDialog that it closes itself; it reads the current selection from the
 * global Editor when the preview is resized, so a selection must exist before the dialog is shown
 * for the preview and view rectangle to be filled.
 */
public class TrimElementsJPanel extends JPanel {
	
	/**
	 * Owning dialog, disposed by both OK and Cancel; assigned only at the end of the constructor,
	 * which is fine because the button listeners read it only when clicked.
	 */
	private JDialog dialog = null;
	private Rectangle2D.Double okraje = null;
    private JLabel jLabelDivide;
    JTabbedPane jTabbedPanePosition;
    private ButtonGroup buttonGroupArea;
    JLabel jLabelAreaLeft;
    JLabel jLabelAreaRight;
    private JRadioButton jRadioButtonLeft;
    private JRadioButton jRadioButtonRight;
    JPanel jPanelRelative;
    private JPanel jPanelLeftTop;
    private JLabel jLabelLeftTopX;
    private JSpinner jSpinnerLeftTopX;
    private JLabel jLabelLeftTopY;
    private JSpinner jSpinnerLeftTopY;
    private JPanel jPanelBottomRight;
    private JLabel jLabelRightBottomX;
    private JSpinner jSpinnerBottomRightX;
    private JLabel jLabelRightBottomY;
    private JSpinner jSpinnerBottomRightY;
    private JPanel jPanelAbsolute;
    private JPanel jPanelLeftTopAbs;
    private JLabel jLabelLeftTopX1;
    private JSpinner jSpinnerLeftTopXAbs;
    private JLabel jLabelLeftTopY1;
    private JSpinner jSpinnerLeftTopYAbs;
    private JPanel jPanelBottomRightAbs;
    private JLabel jLabelRightBottomX1;
    private JSpinner jSpinnerBottomRightXAbs;
    private JLabel jLabelRightBottomY1;
    private JSpinner jSpinnerBottomRightYAbs;
	/**
	 * View rectangle of the preview in document coordinates, null until the canvas resize handler
	 * has run with a non-empty selection; absolute spinners, rulers, relayoutViews and the OK
	 * action all read it.
	 */
	Rectangle2D.Double rectView = null;
    /**
     * Index of the marker last pressed in the overlay, starting at 0; drags move this marker, and
     * syncSpinnersWithBodies only copies values while it is a valid index of the CutLabel.
     */
    private int selectedBod = 0;
    /**
     * Set by a press on a marker and cleared on release; mouseDragged ignores motion unless it is
     * true.
     */
    private boolean dragged = false;
    /**
     * Last mouse position used during a drag; each accepted drag step replaces it, so distances
     * are measured step to step rather than from the press.
     */
    private Point draggedPoint = null;
    
    private boolean spinnersSetting = false;
    /**
     * Side flag passed to the CutLabel and to DivideArea; true at start to match the left radio
     * button being selected initially.
     */
    private boolean selRightArea = true;
    
    /**
     * Marker colors for marker 0 and marker 1, handed to the CutLabel at the end of the
     * constructor.
     */
    private final Color colorBod1 = new Color( 50,255, 50);
    private final Color colorBod2 = new Color( 50,255,255);
    /**
     * Darker shades of the marker colors, used for the spinner labels so each spinner row matches
     * the marker it edits.
     */
    private final Color colorBodText1 = new Color(  0,180,  0);
    private final Color colorBodText2 = new Color(  0,180,180);

    /**
     * Pair of colors handed to the CutLabel and to both AreaLabels through setColor.
     */
    private final Color colorCut1=new Color( 0, 0, 0);
    private final Color colorCut2=new Color(255,255,255);
	
	/**
	 * Four ruler strips framing the preview; the Flip variants sit on the bottom and right edges,
	 * and every one is cast to myRuler for refreshRange.
	 */
	JPanel horizontalRuler;
    JPanel verticalRuler;
    JPanel verticalRulerFlip;
    JPanel horizontalRulerFlip;

	/**
	 * Batik canvas showing the selected elements; it sits under the CutLabel in the same
	 * null-layout panel.
	 */
	private JSVGCanvas jSVGCanvasPreview;
	/**
	 * Square area on the right holding the canvas, overlay and rulers with absolute bounds;
	 * relayoutViews resizes it.
	 */
	private JPanel jPanelView;

	/**
	 * Builds and wires every component, then queues a TrimLayoutRunnable; listener setup order
	 * matters because setSelectedIndex fires the tab listener and syncSpinnersWithBodies runs
	 * before rectView exists.
	 */
	public TrimElementsJPanel(JDialog dialog_) {
	    
		this.buttonGroupArea	= new ButtonGroup();
		this.jButtonOK = new JButton();
		this.jPanelView	= new JPanel();
		// Created as a CutLabel because every handler below casts jLabelDivide to CutLabel;
		// assigning another JLabel type here would make those casts fail at run time.
		this.jLabelDivide	= new CutLabel();
        this.jSVGCanvasPreview	= new JSVGCanvas();
        // Rulers are created as myRuler instances because the tab listener and relayoutViews cast
        // them to call refreshRange.
        this.horizontalRuler=new myRuler(true,false);
        this.verticalRuler=new myRuler(false,false);
        this.verticalRulerFlip=new myRuler(false,true);
        this.horizontalRulerFlip=new myRuler(true,true);

		this.jTabbedPanePosition = new JTabbedPane();
        this.jPanelRelative = new JPanel();
        this.jPanelLeftTop = new JPanel();
        this.jLabelLeftTopX = new JLabel();
        this.jSpinnerLeftTopX = new JSpinner();
        this.jLabelLeftTopY = new JLabel();
        this.jSpinnerLeftTopY = new JSpinner();
        this.jPanelBottomRight = new JPanel();
        this.jLabelRightBottomX = new JLabel();
        this.jSpinnerBottomRightX = new JSpinner();
        this.jLabelRightBottomY = new JLabel();
        this.jSpinnerBottomRightY = new JSpinner();
        this.jPanelAbsolute = new JPanel();
        this.jPanelLeftTopAbs = new JPanel();
        this.jLabelLeftTopX1 = new JLabel();
        this.jSpinnerLeftTopXAbs = new JSpinner();
        this.jLabelLeftTopY1 = new JLabel();
        this.jSpinnerLeftTopYAbs = new JSpinner();
        this.jPanelBottomRightAbs = new JPanel();
        this.jLabelRightBottomX1 = new JLabel();
        this.jSpinnerBottomRightXAbs = new JSpinner();
        this.jLabelRightBottomY1 = new JLabel();
        this.jSpinnerBottomRightYAbs = new JSpinner();

        this.jPanelArea = new JPanel();
        // Both side previews must be AreaLabel instances, as the area panel resize handler and
        // syncSpinnersWithBodies cast them.
        this.jLabelAreaLeft = new AreaLabel();
        this.jRadioButtonLeft = new JRadioButton();
        this.jRadioButtonRight = new JRadioButton();
        this.jLabelAreaRight = new AreaLabel();

		jButtonCancel = new JButton();

        setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png")));
        Mnemonics.setLocalizedText(jButtonOK, org.openide.util.NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jButtonOK.text"));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Builds the trim area from the CutLabel body, the current rectView and the side
                // flag, applies it to the selection, and only then disposes the dialog.
                Area divideArea=DivideArea.getDivideArea(((CutLabel)jLabelDivide).getBody(),rectView,selRightArea);
				Aritmetics.TrimSelection(divideArea);
                dialog.dispose();
            }
        });
        {
            // Any resize of an ancestor of the view panel re-fits the square preview and its
            // rulers through relayoutViews.
            jPanelView.addHierarchyBoundsListener(new HierarchyBoundsListener() {
                public void ancestorMoved(HierarchyEvent e) {}
                public void ancestorResized(HierarchyEvent e) {
                    relayoutViews();
                }
            });
            // Null layout lets the overlay and canvas share the same bounds and lets relayoutViews
            // place the rulers by hand.
            jPanelView.setLayout(null);
            Mnemonics.setLocalizedText(jLabelDivide, org.openide.util.NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelDivide.text"));
            // The mouse press selects a marker and starts a drag; release ends it.
            jLabelDivide.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    dragged=false;
                }
                public void mousePressed(MouseEvent e) {
                    // isBod hit-tests the press point; a negative or out-of-range index means no
                    // marker was hit, so the selection and drag state stay unchanged.
                    int bod=((CutLabel)jLabelDivide).isBod(e.getPoint());
                    if(bod>=0 && bod<((CutLabel)jLabelDivide).getBodNumber()){
                        selectedBod=bod;
                        ((CutLabel)jLabelDivide).setSelectedBod(selectedBod);
                        syncSpinnersWithBodies();
                        dragged=true;
                        draggedPoint=e.getPoint();
                    }
                }
                // Cursor and tooltip set while hovering are reset when the pointer leaves the
                // overlay.
                public void mouseExited(MouseEvent e) {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    jLabelDivide.setToolTipText(null);
                }
            });
            jLabelDivide.addMouseMotionListener( new MouseMotionAdapter() {
                // Hovering over a marker shows a hand cursor on the whole panel and the marker's
                // text from getText as a tooltip; any failure from the label is swallowed so mouse
                // movement cannot raise an exception.
                public void mouseMoved(MouseEvent e) {
                    try{
                        int bod=((CutLabel)jLabelDivide).isBod(e.getPoint());
                        if(bod>=0 && bod<((CutLabel)jLabelDivide).getBodNumber()){
                            setCursor(new Cursor(Cursor.HAND_CURSOR));
                            jLabelDivide.setToolTipText(((CutLabel)jLabelDivide).getText(bod));
                        }else{
                            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            jLabelDivide.setToolTipText(null);
                        }
                    }catch(Exception ex){}
                }
                // Moves the selected marker once the pointer has moved more than one pixel; the
                // last flag says whether the step was mostly horizontal, e.g. (100,50) to (104,51)
                // gives dx 4 and dy 1, so true is passed.
                public void mouseDragged(MouseEvent e) {
                    if( dragged   && draggedPoint.distance(e.getPoint())>1 ){
                        int dx=Math.abs(draggedPoint.x-e.getPoint().x);
                        int dy=Math.abs(draggedPoint.y-e.getPoint().y);
                        draggedPoint=e.getPoint();
                        ((CutLabel)jLabelDivide).setBod(selectedBod, draggedPoint, dx>dy);
                        syncSpinnersWithBodies();
                    }
                }
            });
            // Tells the CutLabel its drawing area is inset 20 pixels on every side, which after
            // relayoutViews matches the canvas bounds, e.g. a 430 by 430 label gives an area at
            // (20,20) of 390 by 390.
            jLabelDivide.addHierarchyBoundsListener(new HierarchyBoundsListener() {
                public void ancestorMoved(HierarchyEvent e) {}
                public void ancestorResized(HierarchyEvent e) {
                    ((CutLabel)jLabelDivide).setSize(20,20,jLabelDivide.getWidth()-40,jLabelDivide.getHeight()-40);
                }
            });
            // Added before the canvas, so it has the lower index, is painted on top of it and
            // receives the mouse events first.
            jPanelView.add(jLabelDivide);
            // Initial bounds equal the canvas bounds; relayoutViews later moves the overlay to
            // (0,0) and makes it cover the whole square.
            jLabelDivide.setBounds(20, 20, 480, 390);
            {
                // Rebuilds the preview from the current selection each time the canvas is resized,
                // so rectView follows the canvas size.
                jSVGCanvasPreview.addHierarchyBoundsListener(new HierarchyBoundsListener() {
                    public void ancestorMoved(HierarchyEvent e) {}
                    public void ancestorResized(HierarchyEvent e) {
                        // Reads the positioned selected elements from the active handle of the
                        // global editor; with an empty or null selection nothing changes and
                        // rectView keeps its previous value.
                        LinkedHashSet selection=Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getPositionedSelectedElements();
                        if(selection!=null  &&  selection.size()>0){
                            rectView=new Rectangle2D.Double();
                            // A fresh rectView is passed to zobrazSVG with the factor 1.2 and the
                            // canvas bounds; the spinners, rulers and OK action then read this new
                            // object.
                            SVGDocument svgdoc=ZobrazSVG.zobrazSVG(selection,1.2,rectView,jSVGCanvasPreview.getBounds());
                            // The dynamic state must be set before setDocument, because Batik
                            // applies it to the document being loaded.
                            jSVGCanvasPreview.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
                            jSVGCanvasPreview.setDocument(svgdoc);
							// The view rectangle has changed, so the absolute spinners must be
							// recomputed from the unchanged marker fractions.
							syncSpinnersWithBodies();
                        }
                    }
                });
                // Preferred canvas size of 480 by 390 matches the initial null-layout bounds set
                // below.
                GroupLayout jSVGCanvasPreviewLayout = new GroupLayout(jSVGCanvasPreview);
                jSVGCanvasPreview.setLayout(jSVGCanvasPreviewLayout);
                jSVGCanvasPreviewLayout.setHorizontalGroup(
                        jSVGCanvasPreviewLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 480, Short.MAX_VALUE)
                );
                jSVGCanvasPreviewLayout.setVerticalGroup(
                        jSVGCanvasPreviewLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 390, Short.MAX_VALUE)
                );
            }
            jPanelView.add(jSVGCanvasPreview);
            jSVGCanvasPreview.setBounds(20, 20, 480, 390);
            {
                // Initial ruler placements follow: the top ruler at (20,0) and 540 wide, the left
                // at (0,0) and 430 tall, the right at (540,20) and the bottom at (20,410);
                // relayoutViews recomputes them from the square size.
                final GroupLayout horizontalRulerLayout = new GroupLayout(horizontalRuler);
                horizontalRuler.setLayout(horizontalRulerLayout);
                horizontalRulerLayout.setHorizontalGroup(
                    horizontalRulerLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(0, 540, Short.MAX_VALUE)
                );
                horizontalRulerLayout.setVerticalGroup(
                        horizontalRulerLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 20, Short.MAX_VALUE)
                );
            }
            jPanelView.add(horizontalRuler);
            horizontalRuler.setBounds(20, 0, 540, 20);
            {
                final GroupLayout verticalRulerLayout = new GroupLayout(verticalRuler);
                verticalRuler.setLayout(verticalRulerLayout);
                verticalRulerLayout.setHorizontalGroup(
                    verticalRulerLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(0, 20, Short.MAX_VALUE)
                );
                verticalRulerLayout.setVerticalGroup(
                        verticalRulerLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 430, Short.MAX_VALUE)
                );
            }
            jPanelView.add(verticalRuler);
            verticalRuler.setBounds(0, 0, 20, 430);
            {
                final GroupLayout verticalRulerFlipLayout = new GroupLayout(verticalRulerFlip);
                verticalRulerFlip.setLayout(verticalRulerFlipLayout);
                verticalRulerFlipLayout.setHorizontalGroup(
                    verticalRulerFlipLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(0, 20, Short.MAX_VALUE)
                );
                verticalRulerFlipLayout.setVerticalGroup(
                        verticalRulerFlipLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 390, Short.MAX_VALUE)
                );
            }
            jPanelView.add(verticalRulerFlip);
            verticalRulerFlip.setBounds(540, 20, 20, 390);
            {
                final GroupLayout horizontalRulerFlipLayout = new GroupLayout(horizontalRulerFlip);
                horizontalRulerFlip.setLayout(horizontalRulerFlipLayout);
                horizontalRulerFlipLayout.setHorizontalGroup(
                    horizontalRulerFlipLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(0, 500, Short.MAX_VALUE)
                );
                horizontalRulerFlipLayout.setVerticalGroup(
                        horizontalRulerFlipLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 20, Short.MAX_VALUE)
                );
            }
            jPanelView.add(horizontalRulerFlip);
            horizontalRulerFlip.setBounds(20, 410, 500, 20);

        }
        // Layout of this panel itself, with the controls in a left column and the view panel on
        // the right.
        final GroupLayout jPanelPositionLayout = new GroupLayout(this);
        setLayout(jPanelPositionLayout);

            {

                {
                    // Switching tabs switches every ruler between relative and absolute scales,
                    // using whether the relative tab is showing.
                    jTabbedPanePosition.addChangeListener(new javax.swing.event.ChangeListener() {
                        public void stateChanged(ChangeEvent e) {
                            try{
                                ((myRuler)horizontalRuler).refreshRange(rectView, jTabbedPanePosition.getSelectedComponent().equals(jPanelRelative) );
                                ((myRuler)verticalRuler).refreshRange(rectView, jTabbedPanePosition.getSelectedComponent().equals(jPanelRelative) );
                                ((myRuler)horizontalRulerFlip).refreshRange(rectView, jTabbedPanePosition.getSelectedComponent().equals(jPanelRelative) );
                                ((myRuler)verticalRulerFlip).refreshRange(rectView, jTabbedPanePosition.getSelectedComponent().equals(jPanelRelative) );
                                // Repaint after refreshRange so the rulers draw the new scale. The
                                // listener also runs during construction, while rectView is still
                                // null, and the catch keeps any failure from reaching the
                                // constructor.
                                horizontalRuler.repaint();
                                verticalRuler.repaint();
                                horizontalRulerFlip.repaint();
                                verticalRulerFlip.repaint();
                            }catch(Exception ex){}
                        }
                    });

                    {
                        jPanelLeftTop.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jPanelLeftTop.border.title")));
                        jLabelLeftTopX.setFont(new java.awt.Font("SansSerif", 1, 12));
                        Mnemonics.setLocalizedText(jLabelLeftTopX, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelLeftTopX.text"));
                        // Relative spinners hold percentages from 0 to 100 in steps of 1; the
                        // top-left pair starts at 0.
                        jSpinnerLeftTopX.setModel(new SpinnerNumberModel(0.0, 0.0, 100.0, 1.0));
                        // A user edit moves marker 0 to the two relative values, then re-syncs so
                        // the absolute spinners and side previews follow.
                        jSpinnerLeftTopX.addChangeListener(new ChangeListener() {
                            public void stateChanged(ChangeEvent e) {
                                if(spinnersSetting) {return;}
                                ((CutLabel)jLabelDivide).setBod(0, (Double)jSpinnerLeftTopX.getValue(), (Double)jSpinnerLeftTopY.getValue());
                                // Returns early during programmatic updates thanks to the
                                // spinnersSetting check above, so this sync cannot recurse.
                                syncSpinnersWithBodies();
								updateSpinnerEnabledState();
                            }
                        });
                        jLabelLeftTopY.setFont(new java.awt.Font("SansSerif", 1, 12));
                        Mnemonics.setLocalizedText(jLabelLeftTopY, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelLeftTopY.text"));
                        jSpinnerLeftTopY.setModel(new SpinnerNumberModel(0.0, 0.0, 100.0, 1.0));
                        jSpinnerLeftTopY.addChangeListener(new ChangeListener() {
                            public void stateChanged(ChangeEvent e) {
                                if(spinnersSetting) {return;}
                                ((CutLabel)jLabelDivide).setBod(0, (Double)jSpinnerLeftTopX.getValue(), (Double)jSpinnerLeftTopY.getValue());
                                syncSpinnersWithBodies();
								updateSpinnerEnabledState();
                            }
                        });

                        // Each coordinate row is a label and a fixed 70-pixel spinner for X, then
                        // the same for Y, aligned on the baseline.
                        final GroupLayout jPanelLeftTopLayout = new GroupLayout(jPanelLeftTop);
                        jPanelLeftTop.setLayout(jPanelLeftTopLayout);
                        jPanelLeftTopLayout.setHorizontalGroup(
                            jPanelLeftTopLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jPanelLeftTopLayout.createSequentialGroup()
                                .add(jLabelLeftTopX)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSpinnerLeftTopX, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabelLeftTopY)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSpinnerLeftTopY, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                        );
                        jPanelLeftTopLayout.setVerticalGroup(
                            jPanelLeftTopLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelLeftTopLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabelLeftTopX)
                                .add(jSpinnerLeftTopX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jLabelLeftTopY)
                                .add(jSpinnerLeftTopY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        );
                    }

                    {
                        jPanelBottomRight.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jPanelBottomRight.border.title")));
                        jLabelRightBottomX.setFont(new java.awt.Font("SansSerif", 1, 12));
                        Mnemonics.setLocalizedText(jLabelRightBottomX, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelRightBottomX.text"));
                        // The bottom-right pair starts at 100 percent, the opposite corner to the
                        // top-left pair.
                        jSpinnerBottomRightX.setModel(new SpinnerNumberModel(100.0, 0.0, 100.0, 1.0));
                        jSpinnerBottomRightX.addChangeListener(new ChangeListener() {
                            public void stateChanged(ChangeEvent e) {
                                if(spinnersSetting) {return;}
                                ((CutLabel)jLabelDivide).setBod(1, (Double)jSpinnerBottomRightX.getValue(), (Double)jSpinnerBottomRightY.getValue());
                                syncSpinnersWithBodies();
								updateSpinnerEnabledState();
                            }
                        });
                        jLabelRightBottomY.setFont(new java.awt.Font("SansSerif", 1, 12));
                        Mnemonics.setLocalizedText(jLabelRightBottomY, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelRightBottomY.text"));
                        jSpinnerBottomRightY.setModel(new SpinnerNumberModel(100.0, 0.0, 100.0, 1.0));
                        jSpinnerBottomRightY.addChangeListener(new ChangeListener() {
                            public void stateChanged(ChangeEvent e) {
                                if(spinnersSetting) {return;}
                                ((CutLabel)jLabelDivide).setBod(1, (Double)jSpinnerBottomRightX.getValue(), (Double)jSpinnerBottomRightY.getValue());
                                syncSpinnersWithBodies();
								updateSpinnerEnabledState();
                            }
                        });

                        final GroupLayout jPanelBottomRightLayout = new GroupLayout(jPanelBottomRight);
                        jPanelBottomRight.setLayout(jPanelBottomRightLayout);
                        jPanelBottomRightLayout.setHorizontalGroup(
                            jPanelBottomRightLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelBottomRightLayout.createSequentialGroup()
                                .add(jLabelRightBottomX)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSpinnerBottomRightX, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabelRightBottomY)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSpinnerBottomRightY, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                        );
                        jPanelBottomRightLayout.setVerticalGroup(
                            jPanelBottomRightLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelBottomRightLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabelRightBottomX)
                                .add(jSpinnerBottomRightX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jLabelRightBottomY)
                                .add(jSpinnerBottomRightY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        );
                    }

                    final GroupLayout jPanelRelativeLayout = new GroupLayout(jPanelRelative);
                    jPanelRelative.setLayout(jPanelRelativeLayout);
                    jPanelRelativeLayout.setHorizontalGroup(
                        jPanelRelativeLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanelRelativeLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jPanelRelativeLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(GroupLayout.TRAILING, jPanelLeftTop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(GroupLayout.TRAILING, jPanelBottomRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap(16, Short.MAX_VALUE))
                    );
                    jPanelRelativeLayout.setVerticalGroup(
                        jPanelRelativeLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanelRelativeLayout.createSequentialGroup()
                            .add(jPanelLeftTop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jPanelBottomRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(0, 38, Short.MAX_VALUE))
                    );
                }
                // The relative tab is added first and becomes index 0.
                jTabbedPanePosition.addTab(NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jPanelRelative.TabConstraints.tabTitle"), jPanelRelative);

                {

                    {
                        jPanelLeftTopAbs.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jPanelLeftTopAbs.border.title")));
                        jLabelLeftTopX1.setFont(new java.awt.Font("SansSerif", 1, 12));
                        Mnemonics.setLocalizedText(jLabelLeftTopX1, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelLeftTopX1.text"));
                        // Placeholder model from 0 to 1000 in steps of 10; relayoutViews replaces
                        // it with bounds taken from rectView.
                        jSpinnerLeftTopXAbs.setModel(new SpinnerNumberModel(0, 0, 1000, 10));
                        jSpinnerLeftTopXAbs.addChangeListener(new ChangeListener() {
                            public void stateChanged(ChangeEvent e) {
                                if(spinnersSetting) {return;}
                                // Converts the absolute coordinate to a fraction of rectView, e.g.
                                // x 100 and width 400 with a value of 300 gives (300 - 100) / 400
                                // = 0.5; the Integer minus a double makes this a floating
                                // division. The catch covers rectView still being null.
                                try{
                                    ((CutLabel)jLabelDivide).setBod(0,
                                                                        ((Integer)jSpinnerLeftTopXAbs.getValue() - rectView.x)/rectView.width,
                                                                        ((Integer)jSpinnerLeftTopYAbs.getValue() - rectView.y)/rectView.height  );
                                    syncSpinnersWithBodies();
									updateSpinnerEnabledState();
                                }catch(Exception ex){}
                            }
                        });
                        jLabelLeftTopY1.setFont(new java.awt.Font("SansSerif", 1, 12));
                        Mnemonics.setLocalizedText(jLabelLeftTopY1, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelLeftTopY1.text"));
                        jSpinnerLeftTopYAbs.setModel(new SpinnerNumberModel(0, 0, 1000, 10));
                        jSpinnerLeftTopYAbs.addChangeListener(new ChangeListener() {
                            public void stateChanged(ChangeEvent e) {
                                if(spinnersSetting) {return;}
                                try{
                                    ((CutLabel)jLabelDivide).setBod(0,
                                                                        ((Integer)jSpinnerLeftTopXAbs.getValue() - rectView.x)/rectView.width,
                                                                        ((Integer)jSpinnerLeftTopYAbs.getValue() - rectView.y)/rectView.height  );
                                    syncSpinnersWithBodies();
									updateSpinnerEnabledState();
                                }catch(Exception ex){}
                            }
                        });

                        final GroupLayout jPanelLeftTopAbsLayout = new GroupLayout(jPanelLeftTopAbs);
                        jPanelLeftTopAbs.setLayout(jPanelLeftTopAbsLayout);
                        jPanelLeftTopAbsLayout.setHorizontalGroup(
                            jPanelLeftTopAbsLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jPanelLeftTopAbsLayout.createSequentialGroup()
                                .add(jLabelLeftTopX1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSpinnerLeftTopXAbs, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabelLeftTopY1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSpinnerLeftTopYAbs, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                        );
                        jPanelLeftTopAbsLayout.setVerticalGroup(
                            jPanelLeftTopAbsLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelLeftTopAbsLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabelLeftTopX1)
                                .add(jSpinnerLeftTopXAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jLabelLeftTopY1)
                                .add(jSpinnerLeftTopYAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        );
                    }

                    {
                        jPanelBottomRightAbs.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jPanelBottomRightAbs.border.title")));
                        jLabelRightBottomX1.setFont(new java.awt.Font("SansSerif", 1, 12));
                        Mnemonics.setLocalizedText(jLabelRightBottomX1, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelRightBottomX1.text"));
                        // Bottom-right absolute spinners start at the top of the placeholder
                        // range, mirroring the top-left pair at 0.
                        jSpinnerBottomRightXAbs.setModel(new SpinnerNumberModel(1000, 0, 1000, 10));
                        jSpinnerBottomRightXAbs.addChangeListener(new ChangeListener() {
                            public void stateChanged(ChangeEvent e) {
                                if(spinnersSetting) {return;}
                                try{
                                    ((CutLabel)jLabelDivide).setBod(1,
                                                                        ((Integer)jSpinnerBottomRightXAbs.getValue() - rectView.x)/rectView.width,
                                                                        ((Integer)jSpinnerBottomRightYAbs.getValue() - rectView.y)/rectView.height  );
                                    syncSpinnersWithBodies();
									updateSpinnerEnabledState();
                                }catch(Exception ex){}
                            }
                        });
                        jLabelRightBottomY1.setFont(new java.awt.Font("SansSerif", 1, 12));
                        Mnemonics.setLocalizedText(jLabelRightBottomY1, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelRightBottomY1.text"));
                        jSpinnerBottomRightYAbs.setModel(new SpinnerNumberModel(1000, 0, 1000, 10));
                        jSpinnerBottomRightYAbs.addChangeListener(new ChangeListener() {
                            public void stateChanged(ChangeEvent e) {
                                if(spinnersSetting) {return;}
                                try{
                                    ((CutLabel)jLabelDivide).setBod(1,
                                                                        ((Integer)jSpinnerBottomRightXAbs.getValue() - rectView.x)/rectView.width,
                                                                        ((Integer)jSpinnerBottomRightYAbs.getValue() - rectView.y)/rectView.height  );
                                    syncSpinnersWithBodies();
									updateSpinnerEnabledState();
                                }catch(Exception ex){}
                            }
                        });

                        final GroupLayout jPanelBottomRightAbsLayout = new GroupLayout(jPanelBottomRightAbs);
                        jPanelBottomRightAbs.setLayout(jPanelBottomRightAbsLayout);
                        jPanelBottomRightAbsLayout.setHorizontalGroup(
                            jPanelBottomRightAbsLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelBottomRightAbsLayout.createSequentialGroup()
                                .add(jLabelRightBottomX1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSpinnerBottomRightXAbs, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabelRightBottomY1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSpinnerBottomRightYAbs, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                        );
                        jPanelBottomRightAbsLayout.setVerticalGroup(
                            jPanelBottomRightAbsLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelBottomRightAbsLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabelRightBottomX1)
                                .add(jSpinnerBottomRightXAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jLabelRightBottomY1)
                                .add(jSpinnerBottomRightYAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        );
                    }

                    final GroupLayout jPanelAbsoluteLayout = new GroupLayout(jPanelAbsolute);
                    jPanelAbsolute.setLayout(jPanelAbsoluteLayout);
                    jPanelAbsoluteLayout.setHorizontalGroup(
                        jPanelAbsoluteLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanelAbsoluteLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jPanelAbsoluteLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(GroupLayout.TRAILING, jPanelLeftTopAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(GroupLayout.TRAILING, jPanelBottomRightAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap(16, Short.MAX_VALUE))
                    );
                    jPanelAbsoluteLayout.setVerticalGroup(
                        jPanelAbsoluteLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanelAbsoluteLayout.createSequentialGroup()
                            .add(jPanelLeftTopAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jPanelBottomRightAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(0, 2, Short.MAX_VALUE))
                    );
                }
                // The absolute tab is index 1.
                jTabbedPanePosition.addTab(NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jPanelAbsolute.TabConstraints.tabTitle"), jPanelAbsolute);
            }

            // Shows the absolute tab first; this fires the tab listener added above.
            jTabbedPanePosition.setSelectedIndex(1);

            {
                jPanelArea.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jPanelArea.border.title")));
                // Passes each AreaLabel its full size whenever the area panel's ancestors are
                // resized, so the previews fill their labels.
                jPanelArea.addHierarchyBoundsListener(new HierarchyBoundsListener() {
                    public void ancestorMoved(HierarchyEvent e) {}
                    public void ancestorResized(HierarchyEvent e) {
                        ((AreaLabel)jLabelAreaLeft).setSize(0,0,jLabelAreaLeft.getWidth(),jLabelAreaLeft.getHeight());
                        ((AreaLabel)jLabelAreaRight).setSize(0,0,jLabelAreaRight.getWidth(),jLabelAreaRight.getHeight());
                    }
                });
                Mnemonics.setLocalizedText(jLabelAreaLeft, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelAreaLeft.text"));
                // Both radio buttons share one group, so exactly one side is selected; the left
                // one starts selected, matching the initial selRightArea of true.
                buttonGroupArea.add(jRadioButtonLeft);
                jRadioButtonLeft.setSelected(true);
                Mnemonics.setLocalizedText(jRadioButtonLeft, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jRadioButtonLeft.text"));
                jRadioButtonLeft.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        // The flag is read from the left button in both listeners, so it is true
                        // while the left button is selected, and the CutLabel is told straight
                        // away so its drawing shows the chosen side.
                        selRightArea=jRadioButtonLeft.isSelected();
                        ((CutLabel)jLabelDivide).setRightArea(selRightArea);
                    }
                });
                buttonGroupArea.add(jRadioButtonRight);
                Mnemonics.setLocalizedText(jRadioButtonRight, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jRadioButtonRight.text"));
                jRadioButtonRight.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        // Same update as the left button's listener, since selecting one grouped
                        // button deselects the other and either event leaves the same state.
                        selRightArea=jRadioButtonLeft.isSelected();
                        ((CutLabel)jLabelDivide).setRightArea(selRightArea);
                    }
                });
                Mnemonics.setLocalizedText(jLabelAreaRight, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jLabelAreaRight.text"));

                // Each side row is a radio button next to a 100-pixel square preview, stacked and
                // centered vertically.
                final GroupLayout jPanelAreaLayout = new GroupLayout(jPanelArea);
                jPanelArea.setLayout(jPanelAreaLayout);
                jPanelAreaLayout.setHorizontalGroup(
                    jPanelAreaLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelAreaLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(jPanelAreaLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jPanelAreaLayout.createSequentialGroup()
                                .add(jRadioButtonRight)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabelAreaRight, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, jPanelAreaLayout.createSequentialGroup()
                                .add(jRadioButtonLeft)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabelAreaLeft, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
                jPanelAreaLayout.setVerticalGroup(
                    jPanelAreaLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPanelAreaLayout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanelAreaLayout.createParallelGroup(GroupLayout.CENTER)
                            .add(jLabelAreaLeft, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                            .add(jRadioButtonLeft))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanelAreaLayout.createParallelGroup(GroupLayout.CENTER)
                            .add(jLabelAreaRight, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                            .add(jRadioButtonRight))
                        .addContainerGap())
                );
            }

			// Cancel closes the dialog without touching the selection.
			jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls.png")));
			Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(TrimElementsJPanel.class, "TrimElementsJPanel.jButtonCancel.text"));
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			});

            // The left column holds the tabs, the OK and Cancel row and the area panel; the view
            // panel takes the remaining width, with a preferred 565 pixels.
            jPanelPositionLayout.setHorizontalGroup(
                jPanelPositionLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanelPositionLayout.createSequentialGroup()
                    .add(jPanelPositionLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jTabbedPanePosition)
                        .add(jPanelPositionLayout.createSequentialGroup()
                            .add(12, 12, 12)
                            .add(jButtonOK)
                            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jButtonCancel))
                        .add(jPanelArea, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jPanelView, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE))
            );
            // Makes OK and Cancel the same width.
            jPanelPositionLayout.linkSize(new Component[] {jButtonCancel, jButtonOK}, GroupLayout.HORIZONTAL);
            jPanelPositionLayout.setVerticalGroup(
                jPanelPositionLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanelPositionLayout.createSequentialGroup()
                    .add(jTabbedPanePosition, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanelArea, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanelPositionLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jButtonOK)
                        .add(jButtonCancel))
                    .add(18, 18, 18))
                .add(jPanelView, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            );
            // Makes OK and Cancel the same height.
            jPanelPositionLayout.linkSize(new Component[] {jButtonCancel, jButtonOK}, GroupLayout.VERTICAL);

        this.dialog=dialog_;
        okraje = svglib.getBoundingBoxOfSelection();
        ((CutLabel)jLabelDivide).setColor( colorBod1, colorBod2, colorCut1, colorCut2);
        ((AreaLabel)jLabelAreaLeft).setColor( colorCut1, colorCut2);
        ((AreaLabel)jLabelAreaRight).setColor( colorCut1, colorCut2);
        
        // Spinner labels take the marker text colors: top-left labels for marker 0 and
        // bottom-right labels for marker 1.
        jLabelLeftTopX.setForeground(colorBodText1);
        jLabelLeftTopY.setForeground(colorBodText1);
        jLabelRightBottomX.setForeground(colorBodText2);
        jLabelRightBottomY.setForeground(colorBodText2);

        // First sync while rectView is still null; only the values reachable before the absolute
        // conversion fails are filled in.
        syncSpinnersWithBodies();
        // The layout runnable is queued on the event thread, so it runs only after this constructor has
        // returned.
        SwingUtilities.invokeLater(new TrimLayoutRunnable(this));
	}

	// spinnersSetting keeps the spinner listeners quiet while the values are pushed here
	private void syncSpinnersWithBodies()
	{
		// Set before the try and cleared after it, so an exception inside cannot leave the
		// listeners silenced.
		spinnersSetting = true;
		try
		{
			// Markers 0 and 1 are read as Double pairs of fractions of rectView; a pair that is
			// null or shorter than two entries is skipped.
			Double[] bod0 = ((CutLabel)jLabelDivide).getBod(0);
			Double[] bod1 = ((CutLabel)jLabelDivide).getBod(1);
			// A selectedBod outside the CutLabel's range skips all spinner updates, although the
			// side previews below are still refreshed.
			if ((selectedBod>=0) && (selectedBod<((CutLabel)jLabelDivide).getBodNumber()))
			{
				if ((bod0!=null) && (bod0.length>=2))
				{
					// Fractions become percentages, e.g. 0.25 becomes 25.0.
					jSpinnerLeftTopX	.setValue(100.0*bod0[0]);
					jSpinnerLeftTopY	.setValue(100.0*bod0[1]);
					// Absolute value is rectView origin plus fraction times size, truncated to
					// int, e.g. x 100, width 400, fraction 0.25 gives 200.
					jSpinnerLeftTopXAbs	.setValue( (int)(   rectView.x + rectView.width *bod0[0]  ) );
					jSpinnerLeftTopYAbs	.setValue( (int)(   rectView.y + rectView.height*bod0[1]  ) );
				}
				if ((bod1!=null) && (bod1.length>=2))
				{
					jSpinnerBottomRightX.setValue(100.0*bod1[0]);
					jSpinnerBottomRightY.setValue(100.0*bod1[1]);
					jSpinnerBottomRightXAbs.setValue( (int)(   rectView.x + rectView.width *bod1[0]  ) );
					jSpinnerBottomRightYAbs.setValue( (int)(   rectView.y + rectView.height*bod1[1]  ) );
				}
			}
		}catch(Exception ex){}
		// Outside the try, so the flag is reset even when rectView is null and the absolute
		// conversion throws.
		spinnersSetting = false;

		// The enabled states and both side previews are refreshed from the same two markers, the
		// left preview with false and the right with true.
		updateSpinnerEnabledState();
		((AreaLabel)jLabelAreaLeft )	.setBod(((CutLabel)jLabelDivide).getBod(0),((CutLabel)jLabelDivide).getBod(1),false);
		((AreaLabel)jLabelAreaRight).	setBod(((CutLabel)jLabelDivide).getBod(0),((CutLabel)jLabelDivide).getBod(1),true);
	}

	/**
	 * Enables a spinner only while its marker lies on the edge where that coordinate can slide.
	 * Example: marker 0 at (0.3, 0) and marker 1 at (0.7, 1) enables the top-left X and
	 * bottom-right X spinners and disables both Y spinners.
	 */
	private void updateSpinnerEnabledState()
	{
		// Either pair may be null or short; each test below has its own catch, so one failure
		// leaves that spinner unchanged without stopping the others.
		Double[] bodPlac1 = ((CutLabel)jLabelDivide).getBod(0);
		Double[] bodPlac2 = ((CutLabel)jLabelDivide).getBod(1);

		// Top-left X is editable when marker 0 sits on the top edge (y fraction 0) and marker 1 is
		// below it.
		try{jSpinnerLeftTopX.setEnabled( (bodPlac1[1].doubleValue()==0)  &&  (bodPlac2[1]>   0)  );}catch(Exception ex){}
		// Top-left Y is editable when marker 0 sits on the left edge (x fraction 0) and marker 1
		// is to its right.
		try{jSpinnerLeftTopY.setEnabled( (bodPlac1[0].doubleValue()==0)  &&  (bodPlac2[0]>   0)  );}catch(Exception ex){}
		// Bottom-right X is editable when marker 1 sits on the bottom edge (y fraction 1) and
		// marker 0 is above it.
		try{jSpinnerBottomRightX.setEnabled( (bodPlac2[1].doubleValue()==1)  &&  (bodPlac1[1]< 1)  );}catch(Exception ex){}
		// Bottom-right Y is editable when marker 1 sits on the right edge (x fraction 1) and
		// marker 0 is to its left.
		try{jSpinnerBottomRightY.setEnabled( (bodPlac2[0].doubleValue()==1)  &&  (bodPlac1[0]< 1)  );}catch(Exception ex){}

		// The absolute spinners follow exactly the same rules as their relative counterparts.
		try{jSpinnerLeftTopXAbs.setEnabled( (bodPlac1[1].doubleValue()==0)  &&  (bodPlac2[1]>   0)  );}catch(Exception ex){}
		try{jSpinnerLeftTopYAbs.setEnabled( (bodPlac1[0].doubleValue()==0)  &&  (bodPlac2[0]>   0)  );}catch(Exception ex){}
		try{jSpinnerBottomRightXAbs.setEnabled( (bodPlac2[1].doubleValue()==1)  &&  (bodPlac1[1]< 1)  );}catch(Exception ex){}
		try{jSpinnerBottomRightYAbs.setEnabled( (bodPlac2[0].doubleValue()==1)  &&  (bodPlac1[0]< 1)  );}catch(Exception ex){}
	}

	
	/**
	 * Fits the view panel into a square, places the rulers, overlay and canvas inside it, rebuilds
	 * the absolute spinner ranges from rectView and re-syncs. rectView must already be set, since
	 * its fields are read without a null check.
	 */
	final void relayoutViews(){
        // Shrinks the longer side to the shorter one, e.g. 565 by 430 becomes 430 by 430.
        Dimension dv=jPanelView.getSize();
        if(dv.width>dv.height){dv.width=dv.height;}
        else{dv.height=dv.width;}
        jPanelView.setSize(dv);

        // The top ruler keeps its constructor position at (20,0) and only gets a new length of
        // side minus 40 pixels, leaving room for the corners.
        horizontalRuler.setSize(dv.width-40,20);
        ((myRuler)horizontalRuler).refreshRange(rectView,false);
        verticalRuler.setLocation(0,20);
        verticalRuler.setSize(20,dv.height-40);
        ((myRuler)verticalRuler).refreshRange(rectView,false);

        horizontalRulerFlip.setLocation(20,dv.height-20);
        horizontalRulerFlip.setSize(dv.width-40,20);
        ((myRuler)horizontalRulerFlip).refreshRange(rectView,false);
        verticalRulerFlip.setLocation(dv.width-20,20);
        verticalRulerFlip.setSize(20,dv.height-40);
        ((myRuler)verticalRulerFlip).refreshRange(rectView,false);

        // The overlay covers the whole square, so markers can be picked up over the ruler margins
        // as well.
        jLabelDivide.setSize(dv);
        jLabelDivide.setLocation(0,0);

        // The canvas is inset by 20 pixels on each side, e.g. 390 by 390 at (20,20) for a 430
        // square, matching the area the overlay resize handler sets.
        dv.height-=40;  dv.width-=40;
        jSVGCanvasPreview.setSize(dv);
        jSVGCanvasPreview.setLocation(20,20);

        // Absolute ranges span rectView from its origin to origin plus size; every model,
        // including the bottom-right ones, starts at the origin, and the sync below overwrites
        // these start values with the marker positions.
        jSpinnerLeftTopXAbs.setModel(new SpinnerNumberModel( (int) rectView.x,  (int) rectView.x,  (int)(rectView.x+rectView.width)  ,  10 ));
        jSpinnerLeftTopYAbs.setModel(new SpinnerNumberModel( (int) rectView.y,  (int) rectView.y,  (int)(rectView.y+rectView.height)  ,  10 ));
        jSpinnerBottomRightXAbs.setModel(new SpinnerNumberModel( (int) rectView.x,  (int) rectView.x,  (int)(rectView.x+rectView.width)  ,  10 ));
        jSpinnerBottomRightYAbs.setModel(new SpinnerNumberModel( (int) rectView.y,  (int) rectView.y,  (int)(rectView.y+rectView.height)  ,  10 ));
        // Refills the new models; the spinnersSetting guard keeps these value changes from moving
        // the markers.
        syncSpinnersWithBodies();

        // Keeps the vertical position and right-aligns the now-square view panel with this panel's
        // right edge.
        jPanelView.setLocation(this.getWidth() - jPanelView.getWidth(),jPanelView.getY());
	}

    /**
     * Buttons are declared here but created at the top of the constructor, before any listener
     * that refers to them.
     */
    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JPanel jPanelArea;
}
