/*
 * Builds an .xlsx workbook from the project's tag database and saves it to the chosen file,
 * reporting progress on the dialog's progress bars. A title row, a header row with help
 * annotations and then one row per tag entry are written. Each row takes its fields from the alias
 * record that the tag entry maps to, plus values parsed from that record's JSON path. After
 * writing, a dialog posted to the event thread offers to open the file on success or reports
 * failure. The parent container must be an ExportImportDialog, because its progress bar and timer
 * are used directly.
 */
package org.renvimex.myscadaproject.xls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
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
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.MultipleChoiceData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.ImageUtilities;
import org.openide.windows.WindowManager;

/**
 * Class which provides the export to Excel for the TAG database
 */
public class exportTagDB
{
	// Bundle instances
	private ResourceBundle localBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle"); // NOI18N
	/**
	 * Column titles, the sheet name and header help come from this fixed English bundle, so
	 * exported headers do not depend on the user's locale; dialogs and the Date parameter names
	 * use localBundle instead.
	 */
	private ResourceBundle englishBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en")); // NOI18N

	/**
	 * The order of these titles must match the order in which cells are filled in each data row;
	 * header annotations are attached by index to columns 7 through 12.
	 */
	public String[] colName =
	{
		englishBundle.getString("ALIAS"), //0
		englishBundle.getString("TAGCONN"), //1
		englishBundle.getString("DESCRIPTION"), //2
		englishBundle.getString("UNIT"), //3
		englishBundle.getString("FORMAT"), //4
		englishBundle.getString("READ_SCALE"), //5
		englishBundle.getString("WRITE_SCALE"), //6
		englishBundle.getString("TYPE"), //7 script type
		englishBundle.getString("PARAMETERS"), //8
		englishBundle.getString("STRING_LENGTH"), //9
		englishBundle.getString("STRING_ENDS"), //10
		englishBundle.getString("STRING_NAME"), //11
		englishBundle.getString("STRING_BITS"), //12
	};

	/**
	 * Only action 0 exports; any other value just switches the busy indicator on and returns.
	 */
	public void exportTagDB(Project projectData, Container parent, JProgressBar jProgressBar1, int action, File file)
	{
		// Show the busy indicator
		((ExportImportDialog) parent).jProgressBarInfo.setIndeterminate(true);

		// Export to Excel action
		if (action == 0)
		{
			String sheetName = englishBundle.getString("TAGS");
			Workbook wb = new XSSFWorkbook();
			Sheet sheet = wb.createSheet(sheetName);
			int rowIndex = 0;

			// Add title to the sheet
			rowIndex = UtilityXls.addTitle2Sheet(wb, sheet, englishBundle.getString("TagDB-Title"), rowIndex);

			// Create column titles in the sheet
			Row row = sheet.createRow(rowIndex++);
			for (int i = 0; i < colName.length; i++)
			{
				Cell cell = row.createCell(i);
				cell.setCellValue(colName[i]);
			}

			// Add comment annotation to some cells
			UtilityXls.addComment(wb, sheet, row.getCell(7), englishBundle.getString("ScriptTypeHelp"));
			UtilityXls.addComment(wb, sheet, row.getCell(8), englishBundle.getString("ParameterHelp"));
			UtilityXls.addComment(wb, sheet, row.getCell(9), englishBundle.getString("StringHelp"));
			UtilityXls.addComment(wb, sheet, row.getCell(10), englishBundle.getString("StringHelp"));
			UtilityXls.addComment(wb, sheet, row.getCell(11), englishBundle.getString("StringNameHelp"));
			UtilityXls.addComment(wb, sheet, row.getCell(12), englishBundle.getString("StringBitsHelp"));

			// Switch the progress bar to determinate mode to allow setting a value
			jProgressBar1.setIndeterminate(false);
			jProgressBar1.setMinimum(0);
			// The maximum is the alias map's size, while the value set below advances once per tag
			// entry.
			jProgressBar1.setMaximum(projectData.getData().db.getDbAlias().size());

			int index = 0;
			// For every TAG in the TAG database
			for (Map.Entry<String, String> entry : projectData.getData().db.getDbTag().entrySet())
			{
				// Try to find associated alias for current TAG
				String key = entry.getValue();
				TagUnitNew item;

				// Each tag entry's value is the key into the alias map; entries with no alias get
				// no row but still advance the progress counter.
				if ((item = projectData.getData().db.getDbAlias().get(key)) != null)
				{
					// Reserve new row
					Row rowItem = sheet.createRow(rowIndex++);
					int columnIndex;
					Cell cell;

					// Fill in cell values
					columnIndex = 0;
					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(item.getAlias());

					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(item.getTag());

					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(item.getDescription());

					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(item.getUnit());

					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(item.getFormat());

					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(item.getEngunit());
					
					// Get data from the input item's path property
					String params = "";
					String script = "";
					String length = "";
					String ends = "";
					String name = "";
					String bits = "";
					String formula = "";
					String format = "";
					
					// The path is a JSON list of strings: element 0 is the type-specific script,
					// element 1 the formula. For example, ["1","x*2"] gives script "1" and formula
					// "x*2". A parse failure or a null result leaves both empty.
					try
					{
						String path = item.getPath();
						// Parse the data using GSON
						Gson gson = new Gson();
						LinkedList<String> obj;
						Type listType = new TypeToken<LinkedList<String>>(){}.getType();
						if ((obj = gson.fromJson(path, listType)) != null)
						{
							if (obj.size() > 0)
								script = obj.get(0);
							if (obj.size() >= 2)
								formula = obj.get(1);
						}
					}
					catch (Exception e)
					{
					}
					
					// The type selects the format name for column 7 and fills the parameter and
					// string columns from the script; types outside 1 to 5 become "Value" with
					// empty parameters.
					boolean addWarning = false;
					switch (item.getType())
					{
						default:
						{
							format = "Value";
						}
						break;
						
						case 1:
						{
							format = "String";

							try
							{
								Gson gson = new Gson();
								// The script is JSON for paramsData, whose fields fill columns 9
								// to 12. Fields assigned before an exception keep their values;
								// the rest stay empty.
								ProjectData.paramsData obj = gson.fromJson(script, ProjectData.paramsData.class);
								length = obj.length.toString();
								ends = obj.ends.toString();
								name = obj.name;
								bits = obj.bits.toString();
							}
							catch (Exception e)
							{
							}
						}
						break;
						
						case 2:
						{
							format = "Date";
							addWarning = true;
							// Script codes "0" to "3" map to localized date kinds; any other code
							// leaves the parameters empty.
							switch (script)
							{
								case "0":
									params = localBundle.getString("DATE");
									break;
								case "1":
									params = localBundle.getString("TIME");
									break;
								case "2":
									params = localBundle.getString("DATETIME");
									break;
								case "3":
									params = localBundle.getString("INTERVAL");
									break;
							}
						}
						break;
						
						case 3:
						{
							format = "Boolean";
							try
							{
								BoolData bd;
								Gson gson = new Gson();
								bd = gson.fromJson(script, BoolData.class);
								// A script that yields null falls back to a default BoolData. With
								// texts "Off" and "On" the result is "0=Off;1=On".
								if (bd == null)
									bd = new BoolData();
								params = "0=" + bd.textFalse + ";1=" + bd.textTrue;
							}
							catch (Exception ec)
							{
							}
						}
						break;
						
						case 4:
						{
							format = "Multiple Choice";
							try
							{
								Gson gson = new Gson();
								Type listType = new TypeToken<LinkedHashMap<String, MultipleChoiceData>>(){}.getType();
								LinkedHashMap<String, MultipleChoiceData> obj = gson.fromJson(script, listType);
								// Entries are joined in insertion order, so
								// {"0":{text:"Stop"},"1":{text:"Run"}} becomes "0=Stop;1=Run". An
								// exception keeps whatever was built before it.
								for (Map.Entry<String, MultipleChoiceData> m : obj.entrySet())
								{
									if (!params.isEmpty())
										params += ";";
									params += m.getKey() + "=" + m.getValue().text;
								}
							}
							catch (Exception e)
							{
							}
						}
						break;
						
						case 5:
						{
							format = "Value Array";
							// Value arrays export the raw script unchanged.
							params = script;
						}
						break;
					}
					
					// From here the cells follow colName positions 6 to 12, so any reordering must
					// be mirrored in colName.
					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(formula);
					
					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(format);
					
					cell = rowItem.createCell(columnIndex++);
					// columnIndex has already advanced, so columnIndex-1 is the parameter cell
					// just created in column 8.
					if (addWarning)
						UtilityXls.addComment(wb, sheet, rowItem.getCell(columnIndex-1), englishBundle.getString("DateTypeHelp"));
					cell.setCellValue(params);
					
					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(length);
					
					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(ends);

					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(name);

					cell = rowItem.createCell(columnIndex++);
					cell.setCellValue(bits);

					// - Finished inserting values into the row
				}

				index++;
				jProgressBar1.setValue(index);
			}

			// Saving has no measurable progress, so the bar returns to indeterminate mode.
			jProgressBar1.setIndeterminate(true);

			// Autosize all columns
			UtilityXls.autosizeColumns(sheet, colName.length, rowIndex);

			// Save data into a file
			boolean ok = false;
			try
			{
				// Start the timer for progress bar
				((ExportImportDialog) parent).startTimer();

				// The returned File may differ from the argument; reassigning it keeps the written
				// file and the opened file the same.
				file = UtilityXls.checkFileExtension(file, "xlsx"); // Save as new Excel-compatible file

				// Write the output to a file
				FileOutputStream fileOut = null;
				// The write error is held so that the stream close and the timer stop still run
				// before it is rethrown. If the stream was never opened, close throws on null and
				// that exception is swallowed.
				Exception writeError = null;
				try
				{
					fileOut = new FileOutputStream(file);
					wb.write(fileOut);
				}
				catch (Exception ec)
				{
					writeError = ec;
				}

				try
				{
					fileOut.close();
				}
				catch (Exception e)
				{
				}

				// Stop the timer for progress bar
				((ExportImportDialog) parent).stopTimer();

				// Any exception in this try, including the rethrow, lands in the empty catch below
				// with ok still false, which triggers the failure dialog.
				if (writeError != null)
					throw writeError;

				// Display final message
				ok = true;
				// The anonymous Runnable can capture only an effectively final local, and file was
				// reassigned above.
				final File outFile = file;
				// Dialogs are posted to the Swing event thread rather than shown from the export
				// thread.
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						// Open the file in default associated application
						String title = localBundle.getString("EXCEL_EXPORT_TITLE");
						String message = localBundle.getString("FILE_EXPORTED_OPEN");
						URL imgURL = exportTagDB.class.getResource("/org/renvimex/myscadaproject/icon/toolbar/excelExport48.png"); // NOI18N
						ImageIcon icon = new ImageIcon(imgURL);
						OptionPaneDialogs dlg = new OptionPaneDialogs();
						int result = dlg.ConfirmDialog(WindowManager.getDefault().getMainWindow(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);

						// The file is opened only when the user confirms; opening errors are
						// printed and not reported to the user.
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
				// Signal failed export
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						Icon userIcon;
						try
						{
							// The SVG icon is tried first; any exception falls back to the PNG
							// resource.
							userIcon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/bad100.svg"));
						}
						catch (Exception p)
						{
							userIcon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
						}

						String title = localBundle.getString("EXCEL_EXPORT_TITLE");
						String message = localBundle.getString("FILE_EXPORT_NOT");
						OptionPaneDialogs dlg = new OptionPaneDialogs();
						dlg.MessageDialog(WindowManager.getDefault().getMainWindow(), message, title, JOptionPane.ERROR_MESSAGE, userIcon);
					}
				});
			}
		}
	}
}
