package org.renvimex.datamodule.controls;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.TreeSet;

import org.renvimex.datamodule.data;

/**
 * Slider s casovymi znackami
 * 
 * 
 * **/
@SuppressWarnings("serial")
public class SliderJPanel extends javax.swing.JPanel {

	// Implicitni nastaveni vnejsiho vzhledu prvku v relativnich hodnotach k vysce/sirce objektu
	private final int Def_okrajX = 10;
	private final int Def_okrajY = 0;

	private final double Def_rectPos = 0.13;
	private final double Def_rectHeight = 0.06;

	private final double Def_pointWidth = 0.013;
	private final double Def_pointHeight = 0.40;

	private final double Def_markerPos = 0.5;
	private final double Def_markerWidth = 0.013;
	private final double Def_markerHeight = 0.2;

	private final double Def_linePos = 0.4;
	private final double Def_lineHeight = 0.1;
	private final double Def_lineLongHeight = 0.3;
	private final double Def_lineTextPos = 0.75;

	private final Color Def_color = new Color(180, 180, 180);
	private final Color Def_colorPoint = new Color(130, 130, 130);
	private final Color Def_colorFill = new Color(230, 230, 230);
	private final Color Def_colorPointSel = new Color(110, 110, 200);
	private final Color Def_colorFillSel = new Color(210, 210, 255);
	private final Color Def_colorText = new Color(20, 20, 20);
	private final Color Def_colorMarker = new Color(0, 0, 0);
	private final Color Def_colorMarkerFill = new Color(160, 160, 160);
	private final Color Def_colorMarkerSel = new Color(0, 0, 200);
	private final Color Def_colorMarkerFillSel = new Color(255, 255, 255);

	// Promene pro oblast kresleni
	private double x = 0;
	private double y = 0;
	private double width = 0;
	private double height = 0;

	// Promena pro hodnotu
	private int position = 0;
	private int positionMin = 0;
	private int positionMax = 100;
	private int minorTickSpacing = 1;
	private int majorTickSpacing = 10;
	private boolean pointSelected = false;
	private boolean pointMoved = false;
	private int markerSelected = -1;
	// data pro posun znacky
	public int markerMovePos = 0; // aktualni pozice dane
	public int markerMovePosNew = 0; // nova aktualni pozice dane pri posunu
	public int markerMoveMin = 0; // Minimalni pole pro posun znacky
	public int markerMoveMax = 0; // Maximalni pole pro posun znacky

	// Grafiky
	private Path2D pointPath = null; // Objekt posuvniku
	private final ArrayList<Path2D> markerPath = new ArrayList<Path2D>(); // Objekt znacky
	private Path2D pointBackPath = null; // Oblast pro klik na posuvnik

	// Pro pozdrzeni spusteni rodicovskeho timeru po zmene
	private Boolean valueChanged = false;
	private long mousePressTime = 0;

	// Mouse Listeners
	private MouseListener mouseListener = null;
	private MouseMotionListener mouseMotionListener = null;

	private javax.swing.JPopupMenu popup = null;
	private CheckSettingMarkerJPanel panel = null;
	private javax.swing.Timer timerPopup = null;
	private int timerPopupNotIn = 0;

	// Timer pro rodice
	private javax.swing.Timer rodictimer = null; // Rodicovsky timer pro zmenu pozice
	private javax.swing.Timer rodictimerMarker = null; // Rodicovsky timer pro posun znacky
	private javax.swing.Timer rodictimerMarkerRemove = null; // Rodicovsky timer pro odstraneni znacky

	// Pointer na seznam casovych zaznamu, kde aktualni slider prave je
	private TreeSet<Integer> times = null;

	/** je volan konstruktor grafickeho prvku */
	public SliderJPanel() {
		// Inicializace vlastnich dat
		final SliderJPanel slider1 = this;

		final javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(slider1);
		slider1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(
						0, 678, Short.MAX_VALUE));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 99, Short.MAX_VALUE));

		// Nastaveni posluchacu udalosti
		mouseListener = new MouseListener() {
			@Override
			public final void mouseClicked(final MouseEvent e) {
				// Kratky klik do oblasti posuvniku
				if ((System.currentTimeMillis() - mousePressTime) < 400 && pointBackPath.contains(e.getPoint())) {
					// AKtualizace pozice posunu na zaklade pozice
					final int newPosition = positionMin + (int) Math.round((positionMax - positionMin) * (e.getPoint().x - x)
							/ width);
					// Pokud je nova pozice jina nez ta aktualne ulozena
					if (position != newPosition) {
						// Vlozeni, vykresleni a spusteni rodicovskeho timeru
						position = newPosition;
						repaint();
						if (rodictimer != null) {
							rodictimer.start();
						}
					}
				}
			}

			@Override
			public final void mousePressed(final MouseEvent e) {
				// Pouze pokud se kliklo na objekt, zaregistruje, ze se s nim zaciva hybat
				mousePressTime = System.currentTimeMillis();
				// A press on the point starts a drag; a press on a marker instead moves the slider
				// to that marker's position.
				if (pointSelected) {
					pointMoved = true;

				} else if (markerSelected >= 0) {
					// Pokud se jedna o znacku, posuvnik skoci na jeji pozici
					if (position != markerMovePos) {
						position = markerMovePos;
						repaint();
						if (rodictimer != null) {
							rodictimer.start();
						}
					}
				}
			}

			@Override
			public final void mouseReleased(final MouseEvent e) {
				// Po uvolneni tlacitka se posuvnik uz nehybe
				pointMoved = false;
				repaint();

				if (markerSelected >= 0) {
					// Only the right button opens the marker popup; other releases over a marker
					// do nothing more here.
					if (e.getButton() == java.awt.event.MouseEvent.BUTTON3) {
						// zavola menu
						try {
							// Vytvori popup menu
							panel = null;
							popup = new javax.swing.JPopupMenu();
							// Vytvori si upravu casove znacky
							panel = new CheckSettingMarkerJPanel(SliderJPanel.this);

							try {
								if (panel != null) {
									popup.add(panel);
									popup.show(SliderJPanel.this, e.getLocationOnScreen().x - getLocationOnScreen().x,
											e.getLocationOnScreen().y - getLocationOnScreen().y);
									timerPopup = new javax.swing.Timer(200, new ActionListener() {
										@Override
										public final void actionPerformed(final ActionEvent e1) {
											// The watched area starts at the right-click point
											// shifted 5 px up and left, spans the panel width, and
											// reaches 10 px below the panel height.
											final Point popupPoint = e.getLocationOnScreen();
											final Point mouse = MouseInfo.getPointerInfo().getLocation();
											popupPoint.x -= 5;
											popupPoint.y -= 5;
											final double xRightUp = popupPoint.getX() + panel.getWidth();
											final double yLeftDown = popupPoint.getY() + panel.getHeight() + 10;
											final boolean in = !(mouse.getX() < popupPoint.getX()) && !(mouse.getX() > xRightUp)
													&& !(mouse.getY() < popupPoint.getY()) && !(mouse.getY() > yLeftDown);
											if (in) {
												// Mys je nad popupem, pocitadlo se vynuluje
												timerPopupNotIn = 0;
												// The timer does not repeat, so each check restarts
												// it while the pointer stays over the popup.
												timerPopup.start();
											} else {
												timerPopupNotIn++;
												// The popup hides after 5 consecutive checks outside
												// it, about 1 s at the 200 ms interval.
												if (timerPopupNotIn < 5) {
													// Mys je mimo popup, po 5 pokusech se popup skryje
													timerPopup.start();
												} else if (popup != null) {
													hidePopUp();
												}
											}
										}
									});
									// Nastavi timer do vychoziho stavu pouze pro jednu operaci
									timerPopup.setRepeats(false);
									timerPopup.start();
								}
							} catch (Exception e1) {
								panel = null;
								popup = null;
								timerPopup = null;
							}
						} catch (Exception e1) {
							panel = null;
							data.printStackTrace(e1);
						}
					}
				} else if (valueChanged) {
					if (rodictimer != null) {
						rodictimer.start();
					}
					valueChanged = false;
				}
			}

			@Override
			public final void mouseEntered(final MouseEvent e) {
			}

			@Override
			public final void mouseExited(final MouseEvent e) {
				// Vynuluje parametery hledani mysi
				pointSelected = false;
				markerSelected = -1;
				setToolTipText(null);
				repaint();
			}
		};

		mouseMotionListener = new MouseMotionListener() {

			@Override
			public final void mouseDragged(final MouseEvent e) {
				// Pokud se posouva bod
				if (pointMoved) {
					// AKtualizace pozice posunu na zaklade pozice
					final int newPosition = positionMin + (int) (((positionMax - positionMin) * (e.getPoint().x - x)) / width);
					// Pokud je nova pozice jina nez ta aktualne ulozena
					if (position != newPosition) {
						// Marks that the parent timer must fire; it is started only on release,
						// not on every drag step.
						valueChanged = true;
						position = newPosition;
						if (position < positionMin) {
							position = positionMin;
						} else if (position > positionMax) {
							position = positionMax;
						}
						repaint();
					}
				} else {
					// Pokud se posouva znacka
					if (markerSelected >= 0) {
						// AKtualizace pozice posunu na zaklade pozice
						int newPosition = positionMin + (int) (((positionMax - positionMin) * (e.getPoint().x - x)) / width);
						// Overi ze novy cas posunu neprekracuje hranice intervalu
						if (newPosition < markerMoveMin) {
							newPosition = markerMoveMin;
						} else if (newPosition > markerMoveMax) {
							newPosition = markerMoveMax;
						}
						// Pokud je nova pozice jina nez ta aktualne ulozena
						if (markerMovePos != newPosition && rodictimerMarker != null) {
							markerMovePosNew = newPosition;
							position = markerMovePosNew;
							rodictimerMarker.start();
						}
					}

				}
			}

			@Override
			public final void mouseMoved(final MouseEvent e) {
				// Vytvori si novy tooltip , ktery zobrazi aktualni hodnotu
				String newTip = "";

				// Provede kontrolu zda lezi kurzor v meznich ktere definuji jeho
				// interakci -> nastaveni aktualnich
				// hodnot pro grafiku
				if (pointPath.contains(e.getPoint())) {
					// AKtualni hodnota ziskana ze ziskanych dat
					newTip = String.valueOf(position);
					// Nastaveni k pointSelected
					if (pointSelected == false) {
						pointSelected = true;
						repaint();
					}
				} else if (pointSelected) {
					pointSelected = false;
					repaint();
				}
				// Hledani znacky pod kurzorem
				int markerSelectedOld = markerSelected;
				markerSelected = -1;
				for (int i = 0; i < markerPath.size(); i++) {
					// When markers overlap, the first one hit in set order wins.
					if (markerPath.get(i).contains(e.getPoint()) && markerSelected < 0) {
						markerSelected = i;
						// Urci pozici znacky a rozsah, ve kterem ji lze posunout mezi sousednimi znackami
						// Indexer
						int indexer = 0;
						// Hledani vhodnych hodnot pro oramez y hodnot casu
						markerMoveMin = positionMin;
						markerMoveMax = positionMax;
						// TreeSet iterates in ascending order, the same order paintComponent used
						// to build markerPath, so indexer matches markerSelected.
						for (Integer value : times) {
							// Hodnota se po vydeleni 100 osekne
							final int time = value.intValue() / 100;
							// zjisti indexer
							if (indexer < markerSelected) {
								// The lower bound is the previous marker plus one and the upper
								// bound the next marker minus one, e.g. markers at 10, 20, 30 with
								// index 1 selected give a range of 11..29.
								markerMoveMin = time + 1;
							} else if (indexer == markerSelected) {
								// v tomto indexu nastavi pozici aktualniho markeru
								markerMovePos = time;
								// The reported marker position is clamped to the slider range even
								// if the stored time lies outside it.
								if (markerMovePos < positionMin) {
									markerMovePos = positionMin;
								} else if (markerMovePos > positionMax) {
									markerMovePos = positionMax;
								}
							} else if (indexer == markerSelected + 1) {
								markerMoveMax = time - 1;
							}
							indexer++;
						}
						newTip = String.valueOf(markerMovePos);
						break;
					}
				}

				// Pokud aktualni volba neodpovida vyberu jako uz ulozenemu znovu vykresli
				if (markerSelectedOld != markerSelected) {
					repaint();
				}
				// Vytvori novy tooltip podle hodnot
				if (newTip.trim().isEmpty()) {
					newTip = null;
				}

				setToolTipText(newTip);
			}
		};

		// Priradi posluchacu na myc tomuto objektu
		addMouseListener(mouseListener);
		addMouseMotionListener(mouseMotionListener);
	}

	@Override
	protected void finalize() throws Throwable {
		// Odstrani posluchace managera
		removeMouseListener(mouseListener);
		removeMouseMotionListener(mouseMotionListener);

		// Spusti rodice metodu
		super.finalize();
	}

	@Override
	public void paintComponent(final Graphics g1) {
		super.paintComponent(g1);

		// Nastaveni samotneho kresleni
		final Graphics2D g2d = (Graphics2D) g1;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		// Nastaveni promenych pro posun
		x = Def_okrajX;
		y = Def_okrajY;
		// The drawing width excludes a 10 px margin on each side, e.g. a panel 698 px wide gives a
		// width of 678 starting at x = 10.
		width = getWidth() - 2.0 * x;
		height = getHeight() - 2.0 * y;

		// Vykresleni linie
		g2d.setColor(Def_color);
		g2d.draw(new Rectangle2D.Double(x, y + Def_rectPos * height, width, Def_rectHeight * height));

		// Vykresleni objektu posuvniku
		pointBackPath = new Path2D.Double();
		pointBackPath.moveTo(x, y);
		pointBackPath.lineTo(x + width, y);
		pointBackPath.lineTo(x + width, y + Def_pointHeight * height);
		pointBackPath.lineTo(x, y + Def_pointHeight * height);
		pointBackPath.lineTo(x, y);
		// pointPath is rebuilt on every paint, so hit tests in mouseMoved use the geometry from
		// the last paint.
		pointPath = createPointPath(position);
		if (!pointSelected && !pointMoved) {
			g2d.setColor(Def_colorFill);
		} else {
			g2d.setColor(Def_colorFillSel);
		}
		g2d.fill(pointPath);
		if (!pointSelected && !pointMoved) {
			g2d.setColor(Def_colorPoint);
		} else {
			g2d.setColor(Def_colorPointSel);
		}
		g2d.draw(pointPath);

		// Vykresleni rysek pro hladinu
		g2d.setColor(Def_color);
		// One tick is drawn for each integer value in the range; minorTickSpacing is not used
		// here.
		for (int i = positionMin; i <= positionMax; i++) {
			final int p = i;
			final Graphics2D g2dd = g2d;
			// Vykresleni rysky a pripadne popisku
			try {
				// This maps value p linearly from positionMin..positionMax to x..x+width.
				final double spacing = x + (width * (p - positionMin)) / (positionMax - positionMin);
				final double yStart = y + Def_linePos * height;
				double yEnd = 0;

				// Multiples of majorTickSpacing get a long tick and a number label.
				if (i % majorTickSpacing == 0) {
					yEnd = Def_lineLongHeight * height;
					// Popisek s cislem
					final String str = String.valueOf(i);

					final FontMetrics fm = g2d.getFontMetrics();
					g2d.setColor(Def_colorText);
					// The label is shifted left by 45 % of its width so it sits roughly centred on
					// the tick, then kept within the panel edges.
					float posText = (float) (spacing - 0.45 * fm.getStringBounds(str, g2dd).getWidth());
					if (posText < 0) {
						posText = 0;
					} else if (posText + fm.getStringBounds(str, g2dd).getWidth() > (x) * 2 + width) {
						posText = (float) ((x) * 2 + width - fm.getStringBounds(str, g2dd).getWidth());
					}
					// The label's baseline is placed at 75 % of the height plus 0.65 of the font
					// height.
					g2d.drawString(str, posText, (float) (y + Def_lineTextPos * height + fm.getHeight() * 0.65));
					g2d.setColor(Def_color);
				} else {
					yEnd = Def_lineHeight * height;
				}
				// kresleni usecky
				g2dd.draw(new Line2D.Double(spacing, yStart, spacing, yStart + yEnd));

			} catch (final Exception e) {
				data.printStackTrace(e);
			}
		}

		// Vykresleni znacek
		markerPath.clear();

		if (times != null) {
			int indexer = 0;
			for (Integer value : times) {
				// Vypocita souradnici znacky a vlozi je do seznamu
				final Path2D path = createMarkerPath((value.intValue()) / 100);
				markerPath.add(path);
				if (markerSelected == indexer) {
					g2d.setColor(Def_colorMarkerFillSel);
				} else {
					g2d.setColor(Def_colorMarkerFill);
				}
				g2d.fill(path);
				if (markerSelected == indexer) {
					g2d.setColor(Def_colorMarkerSel);
				} else {
					g2d.setColor(Def_colorMarker);
				}
				g2d.draw(path);
				indexer++;
			}
		}
	}

	/**
	 * Metoda, ktera vrati status posuvniku
	 * 
	 * @return:: hodnota posuvniku
	 * **/
	public int getValue() {
		return position;
	}

	/**
	 * Metoda, ktera umozni nastavit pozici posuvniku
	 * 
	 * @param:: value = pozice slideru
	 * **/
	public void setValue(final int value) {
		// presun posuvniku
		position = value;
		if (position < positionMin) {
			position = positionMin;
		} else if (position > positionMax) {
			position = positionMax;
		}
		repaint();
	}

	/**
	 * Metoda, ktera vrati nastavene minimum posuvu
	 * 
	 * @return:: vrati minimalni povoleny rozsah posuvu
	 * **/
	public int getMinimum() {
		return positionMin;
	}

	/**
	 * Metoda, ktera nastavi minimalni hodnotu slideru
	 * 
	 * @param
	 *          : min = minimum rozsahu
	 * **/
	public void setMinimum(final int min) {
		positionMin = min;
	}

	/**
	 * Metoda, vrati maximum posuvniku
	 * 
	 * @return:: vrati maximalni hodnotu posuvu
	 * **/
	public int getMaximum() {
		return positionMax;
	}

	/**
	 * set maximum of slider
	 * 
	 * @param max
	 *          :: nastavi vysledny rozsah
	 ***/
	public void setMaximum(final int max) {
		positionMax = max;
	}

	/**
	 * Metoda, kteoa vrati hodnotu definice rozdeleni stupnice slideru
	 * 
	 * @return:: pocet mensich delicich bodzku
	 ***/
	public int getMinorTickSpacing() {
		return minorTickSpacing;
	}

	/**
	 * Metoda, ktera nastavi dily slideru
	 * 
	 * @param minorTickSpacing
	 *          :: nastavi mensi delici hodnotu delta krok
	 ***/
	public void setMinorTickSpacing(final int minorTickSpacing) {
		this.minorTickSpacing = minorTickSpacing;
	}

	/**
	 * Metoda, pro zjisteni, jake dle ma definovany posuvnik
	 * 
	 * @return:: velky delici krok
	 ***/
	public int getMajorTickSpacing() {
		return majorTickSpacing;
	}

	/**
	 * Metoda, ktera nastavi dily slideru
	 * 
	 * @param majorTickSpacing
	 *          :: nastavi velky delici krok
	 ***/
	public void setMajorTickSpacing(final int majorTickSpacing) {
		this.majorTickSpacing = majorTickSpacing;
	}

	/**
	 * Nastaveni seznamu casovych znacek
	 * 
	 * @param nodeTimes
	 *          :: casove znacky
	 * **/
	public void setTimes(final TreeSet<Integer> nodeTimes) {
		// The set is kept by reference; its contents are read on each paint and mouse move.
		times = nodeTimes;
	}

	/**
	 * Metoda, pro vztahy na rodicovske timery
	 * 
	 * @param timerPosition
	 *          = samotny rodicovsky timer
	 * @param timerPositionSplit
	 *          = rodicovsky timer pro posun znacky
	 * @param timerDeletePosSplit
	 *          = rodicovsky timer pro mazani
	 * **/
	public void setTimers(final javax.swing.Timer timerPosition, final javax.swing.Timer timerPositionSplit,
			final javax.swing.Timer timerDeletePosSplit) {
		rodictimer = timerPosition;
		rodictimerMarker = timerPositionSplit;
		rodictimerMarkerRemove = timerDeletePosSplit;
	}

	/**
	 * Pristup k rodicovskem u hlavnimu timeru posuvniku
	 * 
	 * @return:: vraci rodice
	 * **/
	public javax.swing.Timer getRodicTimer() {
		return rodictimer;
	}

	/**
	 * Pristup k rodicovskem u timeru pro posun znacky
	 * 
	 * @return:: vraci rodice
	 * **/
	public javax.swing.Timer getRodicTimerMarker() {
		return rodictimerMarker;
	}

	/**
	 * Pristup k rodicovskem u timeru pro mazani znacky
	 * 
	 * @return:: vraci rodice
	 * **/
	public javax.swing.Timer getRodicTimerMarkerRemove() {
		return rodictimerMarkerRemove;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Vpocty pro graficke vykresleni
	///////////////////////////////////////////////////////////////////////////////
	/** vypocita obrazec pro body posuvniku */
	private Path2D createPointPath(final double value) {
		final Path2D path = new Path2D.Double();
		try {
			// Cx is the left edge, offset by half the shape width so the shape is centred on the
			// value.
			final double Cx = x - Def_pointWidth / 2.0 * width
					+ ((width * (value - positionMin)) / (positionMax - positionMin));
			path.moveTo(Cx, y);
			path.lineTo(Cx + Def_pointWidth * width, y);
			// The sides go down to 70 % of the point height, then meet at the tip at the full
			// height, forming a downward arrow.
			path.lineTo(Cx + Def_pointWidth * width, y + (Def_pointHeight * 0.7) * height);
			path.lineTo(Cx + Def_pointWidth / 2.0 * width, y + Def_pointHeight * height);
			path.lineTo(Cx, y + (Def_pointHeight * 0.7) * height);
			path.lineTo(Cx, y);
		} catch (final Exception e) {
			data.printStackTrace(e);
		}
		return path;
	}

	// Vytvori cestu znacky na zaklade casu indexu
	private Path2D createMarkerPath(final double valueTime) {
		final Path2D path = new Path2D.Double();
		try {
			// The offset uses the point width, which equals the marker width, so markers are
			// centred on their time.
			final double Cx = x - Def_pointWidth / 2.0 * width
					+ ((width * (valueTime - positionMin)) / (positionMax - positionMin));
			// Markers are arrows pointing up, with their base at 70 % of the height.
			final double y1 = y + 0.7 * height;
			path.moveTo(Cx, y1);
			path.lineTo(Cx + Def_markerWidth * width, y1);
			path.lineTo(Cx + Def_markerWidth * width, y1 - Def_markerHeight / 2.0 * height);
			path.lineTo(Cx + Def_markerWidth / 2.0 * width, y1 - Def_markerHeight * height);
			path.lineTo(Cx, y1 - Def_markerHeight / 2.0 * height);
			path.lineTo(Cx, y1);
		} catch (final Exception e) {
			data.printStackTrace(e);
		}
		return path;
	}

	/**
	 * Expects an open popup; timerPopup and popup must not be null here.
	 */
	public void hidePopUp() {
		timerPopup.stop();
		timerPopup = null;
		popup.setVisible(false);
		popup = null;
		panel = null;
	}

}
