package org.renvimex.myscadaproject.xls;

import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.WindowManager;

public class exportTrend
{

	// Bundles
	public ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));
	public ResourceBundle bundleLoc = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");

	// Column titles
	public final String[] colName =
	{
		bundle.getString("DATALOG"),
		bundle.getString("TAG2"),
		bundle.getString("DESCRIPTION"),
		bundle.getString("UNIT"),
		bundle.getString("COLOR"),
		bundle.getString("THICKNESS"),
		bundle.getString("FILLUNDER"),
		bundle.getString("OPACITY"),
		bundle.getString("TYPE"),
		bundle.getString("DISPLAY"),
		bundle.getString("SECOND-AXIS")
	};

	/**
	 * Only action 0 does anything, and only when the named trend exists; otherwise the method
	 * returns with the busy indicator left on. The parent must be an ExportImportDialog.
	 */
	public void exportTrend(Project projectData, String trendname, Container parent, JProgressBar jProgressBar1, int action, File file)
	{
		// Show the busy indicator
		((ExportImportDialog) parent).jProgressBarInfo.setIndeterminate(true);

		int index;
		// Export to Excel action
		if (action == 0)
		{
			if ((index = projectData.getData().trendyAdvIndex(trendname)) >= 0)
			{
				
				ProjectData.trendAdvDlgAxis copy;
				trendAdv item;
				
				// Get current advanced trend item
				item = projectData.getData().trendyAdv.get(index);

				// Make a local copy of the used second axes
				List<ProjectData.trendAdvDlgAxis> axes = new ArrayList<>();
				
				// The copied axes give each second-axis index stored in a tag a name; list
				// position equals the index used by t.secondAxis.
				for (ProjectData.trendAdvDlgAxis axis : item.secondAxes)
				{
					copy = new ProjectData.trendAdvDlgAxis();
					copy.copy(axis);
					axes.add(copy);
				}
				
				// Local list of axis names
				List<String> listOfAxes = new LinkedList<>();
				
				// Add first axis name (main Y-axis)
				listOfAxes.add(bundle.getString("NONE"));
				// Add name of every second Y-axis available in this dialog
				for (ProjectData.trendAdvDlgAxis axis : axes)
				{
					listOfAxes.add(axis.name);
				}
				// Convert the list to an array
				String[] axesArray = listOfAxes.toArray(new String[0]);

				String sheetName = bundle.getString("DEFINITION");
				Workbook wb = new XSSFWorkbook();
				Sheet sheet = wb.createSheet(sheetName);

				// Add title to the sheet
				String title = String.format(bundle.getString("Trend-Title"), trendname);
				int rowIndex = 0;
				rowIndex = UtilityXls.addTitle2Sheet(wb, sheet, title, rowIndex);

				// Create column titles in the sheet
				// - This part depends on type of tool and data included in the item
				Row row = sheet.createRow(rowIndex++);// reserve a new row for the column titles
				for (int i = 0; i < colName.length; i++)
				{
					Cell cell = row.createCell(i);
					cell.setCellValue(colName[i]);
				}

				// Add dropdowns - enumeration choices in the columns
				String[] dropDowns;

				// Dropdown lists for some columns
				
				// "Fill under" column
				dropDowns = new String[2];
				dropDowns[0] = "0";
				dropDowns[1] = "1";
				// Validation covers the rows the tags will use plus 1000 extra, so rows added
				// later in the spreadsheet still get the dropdown. Column 6 is FILLUNDER in
				// colName.
				UtilityXls.setCellDwopdown(sheet, rowIndex, rowIndex + item.tags.size() + 1000, 6, 6, dropDowns);

				// "Type" column
				dropDowns = new String[3];
				dropDowns[0] = "analog";
				dropDowns[1] = "digital";
				dropDowns[2] = "point";
				// Columns 8, 9 and 10 are TYPE, DISPLAY and SECOND-AXIS; the cell values written
				// for them below must match these choice strings exactly.
				UtilityXls.setCellDwopdown(sheet, rowIndex, rowIndex + item.tags.size() + 1000, 8, 8, dropDowns);

				// "Display" column
				dropDowns = new String[2];
				dropDowns[0] = "Line";
				dropDowns[1] = "Bar";
				UtilityXls.setCellDwopdown(sheet, rowIndex, rowIndex + item.tags.size() + 1000, 9, 9, dropDowns);

				// "Axis" column
				// Available dropdown choices depend on the number of axes used in the trend
				dropDowns = axesArray;
				UtilityXls.setCellDwopdown(sheet, rowIndex, rowIndex + item.tags.size() + 1000, 10, 10, dropDowns);

				// Switch the progress bar to determinate mode to allow setting a value
				jProgressBar1.setIndeterminate(false);
				jProgressBar1.setMinimum(0);
				jProgressBar1.setMaximum(item.tags.size());

				// Walk through the list of tags
				index = 0;
				for (trendAdvTag t : item.tags)
				{
					try
					{
						// Find the datalog item
						String[] fields = t.tag.split("\\|");

						ProjectData.datalogTag tag;
						tag = null;
						int datalogIndex = projectData.getData().datalogsIndex(fields[0]);
						if (datalogIndex >= 0)
						{
							ProjectData.datalog dl;
							dl = projectData.getData().datalogs.datalogs.get(datalogIndex);
							// The first datalog tag whose id matches is used; if none matches, no
							// row is written but the progress counter still advances.
							for (ProjectData.datalogTag dlTag : dl.tags)
							{
								if (dlTag.id == (Integer.parseInt(fields[1])))
								{
									tag = dlTag;
									break;
								}
							}
						}

						if (tag != null)
						{
							// Reserve new row
							Row rowItem = sheet.createRow(rowIndex++);
							int columnIndex;
							Cell cell;

							// Fill in cell values
							// - This part depends on type of the tool and contents of the item's variable
							columnIndex = 0;
							cell = rowItem.createCell(columnIndex++);
							cell.setCellValue(fields[0]);

							cell = rowItem.createCell(columnIndex++);
							// Uses the datalog tag's name when its tag field is empty.
							if (tag.tag.isEmpty())
							{
								cell.setCellValue(tag.name);
							}
							else
							{
								cell.setCellValue(tag.tag);
							}

							cell = rowItem.createCell(columnIndex++);
							cell.setCellValue(t.desc);

							cell = rowItem.createCell(columnIndex++);
							cell.setCellValue(t.unit);

							cell = rowItem.createCell(columnIndex++);
							cell.setCellValue(t.color);

							cell = rowItem.createCell(columnIndex++);
							cell.setCellValue(t.thickness);

							cell = rowItem.createCell(columnIndex++);
							cell.setCellValue(t.fill ? "1" : "0");

							cell = rowItem.createCell(columnIndex++);
							// Defaults to 70 when no fill colour is given. The alpha is taken from
							// "rgba(r,g,b,a)" and scaled to a percentage, e.g.
							// "rgba(128,128,128,0.35)" gives (int)(0.35*100) = 35; the cast
							// truncates rather than rounds.
							int opacity = 70;
							if (t.fillAlpha != null && t.fillAlpha.length() > 0)
							{
								// Get opacity value from the string in the format: rgba(128,128,128,1.00)
								String s = t.fillAlpha.replace("rgba(", "").replace(")", "");
								String[] sp = s.split(",");
								if (sp.length >= 4)
								{
									float f = Float.parseFloat(sp[3]) * 100;
									opacity = (int) f;
								}
							}
							cell.setCellValue(opacity);

							cell = rowItem.createCell(columnIndex++);
							switch (t.type)
							{
								case "a":
								case "A":
								// Any type code other than d/D or p/P is exported as "analog".
								default:
									cell.setCellValue("analog");
									break;

								case "d":
								case "D":
									cell.setCellValue("digital");
									break;

								case "p":
								case "P":
									cell.setCellValue("point");
									break;
							}

							cell = rowItem.createCell(columnIndex++);
							String bar = t.bar ? "Bar" : "Line";
							cell.setCellValue(bar);

							// Axis dropdown filled with names from list of available axes
							cell = rowItem.createCell(columnIndex++);
							String axisStr;
							if (t.secondAxis >= 0)
							{
								try
								{
									// An index past the end of the copied axes list shows "???",
									// which is not a dropdown choice; a negative index means the
									// main axis.
									axisStr = axes.get(t.secondAxis).name;
								}
								catch (Exception ec)
								{
									axisStr = "???";
								}
							}
							else
							{
								axisStr = bundle.getString("NONE");
							}
							cell.setCellValue(axisStr);

							// Finished inserting values into the row
						}
					}
					catch (Exception e)
					{
					}

					index++;
					jProgressBar1.setValue(index);
				}

				// Autosize all columns
				UtilityXls.autosizeColumns(sheet, colName.length, rowIndex);

				// Save data into a file
				boolean ok = false;
				try
				{
					// Start the timer for progress bar
					((ExportImportDialog) parent).startTimer();

					file = UtilityXls.checkFileExtension(file, "xlsx"); // Save as new Excel-compatible file

					// Write the output to a file
					FileOutputStream fileOut = null;
					boolean written = false;
					try
					{
						fileOut = new FileOutputStream(file);
						wb.write(fileOut);
						written = true;
					}
					catch (Exception fe)
					{
					}
					try
					{
						// If the stream was never opened, fileOut is null and close() throws; the
						// exception is swallowed here.
						fileOut.close();
					}
					catch (Exception e)
					{
						written = false;
					}

					// Stop the timer for progress bar
					((ExportImportDialog) parent).stopTimer();

					if (!written)
					{
						throw new IOException("File not written");
					}

					// Display final message
					ok = true;
					final File outFile = file;
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							// Open the file in default associated application
							String title = bundleLoc.getString("EXCEL_EXPORT_TITLE");
							String message = bundleLoc.getString("FILE_EXPORTED_OPEN");

							URL imgURL = exportTrend.class.getResource("/org/renvimex/myscadaproject/icon/toolbar/excelExport48.png");
							ImageIcon icon = new ImageIcon(imgURL);

							OptionPaneDialogs dlg = new OptionPaneDialogs();
							int result = dlg.ConfirmDialog(WindowManager.getDefault().getMainWindow(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
							if (result == JOptionPane.YES_OPTION)
							{
								try
								{
									Desktop.getDesktop().open(outFile);
								}
								catch (Exception e)
								{
									data.printStackTrace(e);
								}
							}
						}
					});

				}
				catch (Exception e)
				{

				}

				if (!ok)
				{
					// Display final message
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							// Unlike the success dialog, this one takes its texts from the English
							// bundle.
							String title = bundle.getString("EXCEL_EXPORT_TITLE");
							String message = bundle.getString("FILE_EXPORT_NOT");
							URL imgURL = exportTrend.class.getResource("/org/renvimex/myscadaproject/icon/bad100.png");
							ImageIcon icon = new ImageIcon(imgURL);

							OptionPaneDialogs dlg = new OptionPaneDialogs();
							dlg.MessageDialog(WindowManager.getDefault().getMainWindow(), message, title, JOptionPane.ERROR_MESSAGE, icon);
						}
					});
				}
			}
		}
	}
}
