package org.renvimex.myscadaproject.limits;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.LimitsData;

/**
 * Table of elements whose limits are being changed. Columns 0-2 are read-only text; columns 3-8
 * are option checkboxes.
 */
public class ChangeLimitTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/limits/Bundle");
    /**
     * Names van kolommen in table
     */
    private final String[] colName = {
        bundle.getString("LOCATION"),
        bundle.getString("ELEMENT"),
        bundle.getString("ANIMATION"),
        bundle.getString("HighHigh"),
        bundle.getString("High"),
        bundle.getString("UnchangedHigh"),
        bundle.getString("UnchangedLow"),
        bundle.getString("Low"),
        bundle.getString("LowLow")
    };
    /**
     * Row data as strings. Indices 5 and 6 of each row are compared with the new high and low
     * limit values.
     */
    private List<List<String>> list = null;
    /**
     * Marks which limit kinds the user filled in. Options for kinds that are not filled in cannot
     * be toggled.
     */
    private LimitsData limitsData;
    /**
     * One flag list per row. Column c maps to index c - 3: 0 High High, 1 High, 2 unchanged high,
     * 3 unchanged low, 4 Low, 5 Low Low.
     */
    public List<List<Boolean>> listCheck = null;

    /**
     * data1 holds the existing limits and limitsData the newly entered ones. The initial ticks are
     * derived from comparing the two.
     */
    public ChangeLimitTableModel(List<List<String>> list, LimitsData data1, LimitsData limitsData) {

        this.list = list; // binden van de tabel variabelkolommen

        this.limitsData = limitsData; // binden van de ingevulde waarden naar een klasse

        listCheck = new LinkedList<List<Boolean>>(); // opbouwen van een object voor de keuze kolommen

        // alle elementen in het scherm langslopen
        for (int i = 0; i < list.size(); i++) {


            // een lijst verkrijgen
            List<String> l = list.get(i);

            // lijst opbouwen om de checkbox waardes te kunnen opslaan
            List<Boolean> checkList = new LinkedList<Boolean>();

            // 'High High' staat standaard uit
            if (limitsData.criticalHigh && data1.criticalHigh == false) {

                // High High is newly enabled where it was off before, so it is preselected over
                // any value match.
                checkList.add(true);
                checkList.add(false);
                checkList.add(false);

            } else if (limitsData.warningHigh == true && data1.warningHigh == false) { // 'High' staat standaard uit

                checkList.add(false);
                checkList.add(true);
                checkList.add(false);

            } else if (limitsData.criticalHigh && valuesMatch(l.get(5), data1.criticalHighValue)) { // waarde gelijk aan de 'High High' waarde van data1

                checkList.add(true);
                checkList.add(false);
                checkList.add(false);

            } else if (limitsData.warningHigh && valuesMatch(l.get(5), data1.warningHighValue)) { // waarde gelijk aan de 'High' waarde van data1

                checkList.add(false);
                checkList.add(true);
                checkList.add(false);

            } else { // waardes komen niet overeen

                // No high option applies, so the row keeps its high limit unchanged.
                checkList.add(false);
                checkList.add(false);
                checkList.add(true);

            }

            // 'Low Low' staat standaard uit
            if (limitsData.criticalLow && data1.criticalLow == false) {

                // Low options start at index 3 of the flag list, following the three high flags.
                checkList.add(false);
                checkList.add(false);
                checkList.add(true);

            } else if (limitsData.warningLow && data1.warningLow == false) { // 'Low' staat standaard uit

                checkList.add(false);
                checkList.add(true);
                checkList.add(false);

            } else { // grenzen staan al default aan

                // Index 6 of the row is compared with the existing Low Low value.
                if (limitsData.criticalLow && valuesMatch(l.get(6), data1.criticalLowValue)) { // waarde gelijk aan de 'Low Low' waarde van data1

                    checkList.add(false);
                    checkList.add(false);
                    checkList.add(true);

                } else if (limitsData.warningLow && valuesMatch(l.get(6), data1.warningLowValue)) { // waarde gelijk aan de 'Low' waarde van data1

                    checkList.add(false);
                    checkList.add(true);
                    checkList.add(false);

                } else {

                    // Neither low value matches, so unchanged low is ticked.
                    checkList.add(true);
                    checkList.add(false);
                    checkList.add(false);
                }

                checkList.add(true);
                checkList.add(false);
                checkList.add(false);
            }

            // lijst met checkboxen opslaan
            listCheck.add(checkList);
        }
    }

    /**
     * Two values match when the strings are equal, when both are numbers with the same double
     * value, or when neither is a number and the strings are equal. A number never matches a
     * non-number. For example, "1.0" and "1" match.
     */
    private static boolean valuesMatch(String tableValue, String selectedValue) {

        boolean valuesMatch = true;

        // selectedValue is dereferenced here, so it must not be null.
        if (!selectedValue.equals(tableValue)) { // tekst is niet letterlijk gelijk

            valuesMatch = false;

            if (data.isNumber(selectedValue) && data.isNumber(tableValue)) {   //als allebei getallen zijn

                valuesMatch = Double.valueOf(selectedValue).doubleValue() == Double.parseDouble(tableValue);

            } else if (!data.isNumber(selectedValue) && !data.isNumber(tableValue)) { //als allebei geen getal zijn

                valuesMatch = selectedValue.equals(tableValue);
            }
        }
        return valuesMatch;
    }

    @Override
    public int getRowCount() {

        // retourneer aantal elementen in de tabel
        return list.size();
    }

    @Override
    public int getColumnCount() {

        // retourneer aantal kolommen
        return colName.length;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Only the option columns 3-8 take edits; location, element and animation stay read-only.
        if (columnIndex >= 3) { // de checkboxen opties bewerkbaar maken

            return true;
        } else {

            // alle andere velden readonly
            return false;
        }
    }

    @Override
    public String getColumnName(int columnIndex) {

        // An out-of-range column gets an empty header instead of an exception.
        if (columnIndex < colName.length) { // binnen het kolommen bereik

            // geef de naam van de betreffende kolom terug
            return colName[columnIndex];
        } else {

            return "";
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {

        // Columns from 3 on return Boolean.class, so the table renders them as checkboxes.
        if (columnIndex >= 3) { // checkbox opties

            return Boolean.class;

            // geef boolean terug voor checkboxes
        } else {

            return String.class;

            // geef string terug als deze kolom geen checkbox is
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // Any index error yields null, which shows an empty cell instead of failing the repaint.
        try {

            if (rowIndex >= list.size()) { // plek bestaat niet, dus geef null terug

                return null;
            } else if (columnIndex >= 3) { // checkbox opties

                // geef de checkbox waarde terug
                return listCheck.get(rowIndex).get(columnIndex - 3);
            } else {

                // geef de lijst element terug
                return list.get(rowIndex).get(columnIndex);
            }
        } catch (Exception ex) { // geef null terug

            return null;
        }
    }

    /**
     * Every edit toggles a flag instead of storing o, then keeps exactly one option per high or
     * low group ticked. Clearing an explicit option falls back to unchanged; clearing unchanged
     * falls back to High High or Low Low when present, else High or Low.
     */
    @Override
    public void setValueAt(Object o, int rowIndex, int columnIndex) {

        try {
            // Rows beyond the flag lists are ignored.
            if (rowIndex >= listCheck.size()) { // plek bestaat niet

                return;
            }

            // huidige element ophalen
            List<Boolean> check = listCheck.get(rowIndex);

            switch (columnIndex) { // welke kolom moet er worden opgeslagen

                // HIGH HIGH OPTIE
                case 3:

                    // Without a new High High value, the click does nothing.
                    if (limitsData.criticalHigh) { // veld 'High High' waarde is ingevuld

                        // aan en uit zetten van een checkbox
                        check.set(columnIndex - 3, !check.get(columnIndex - 3));

                        if (check.get(columnIndex - 3)) { // als 'High High' aan is gezet zet dan 'High' en custom uit

                            check.set(columnIndex - 2, false);

                            check.set(columnIndex - 1, false);

                        } else { // custom aanzetten

                            // With High High unticked, unchanged high becomes the choice, and High
                            // stays as it was.
                            check.set(columnIndex - 1, true);
                        }

                        // lijst opslaan
                        listCheck.set(rowIndex, check);

                        // tabel updaten
                        fireTableCellUpdated(rowIndex, columnIndex + 1);
                        // The other two high cells are repainted because their flags may have
                        // changed.
                        fireTableCellUpdated(rowIndex, columnIndex + 2);

                    } else { // 'High High' optie is niet aanwezig

                        return;
                    }
                    break;

                // HIGH OPTIE
                case 4:

                    if (limitsData.warningHigh == true) { // veld 'High' waarde is ingevuld

                        // aan en uit zetten van een checkbox
                        check.set(columnIndex - 3, !check.get(columnIndex - 3));

                        if (check.get(columnIndex - 3)) { // als 'High' aan is gezet zet dan 'High High' en custom uit

                            check.set(columnIndex - 4, false);

                            check.set(columnIndex - 2, false);

                        } else { // custom aanzetten

                            check.set(columnIndex - 2, true);
                        }

                        // lijst opslaan
                        listCheck.set(rowIndex, check);

                        // tabel updaten
                        fireTableCellUpdated(rowIndex, columnIndex - 1);
                        fireTableCellUpdated(rowIndex, columnIndex + 1);

                    } else { // 'High' optie is niet aanwezig

                        return;
                    }
                    break;

                // CUSTOM OPTIE
                case 5:

                    // Unchanged high can be toggled only when at least one new high value exists
                    // to fall back to.
                    if (limitsData.criticalHigh || limitsData.warningHigh) { // 'High High' of 'High' opties zijn ingevuld

                        // aan en uit zetten van een checkbox
                        check.set(columnIndex - 3, !check.get(columnIndex - 3));

                        if (check.get(columnIndex - 3)) { // als custom aan is gezet zet dan andere twee uit

                            check.set(columnIndex - 5, false);

                            check.set(columnIndex - 4, false);

                        } else { // andere twee moeten weer aangevinkt worden

                            // High High is the preferred fallback whenever it was entered.
                            if (limitsData.criticalHigh) {  // 'High High' selecteren

                                check.set(columnIndex - 5, true);

                            } else { // andere optie selecteren

                                check.set(columnIndex - 4, true);
                            }
                        }

                        // lijst opslaan
                        listCheck.set(rowIndex, check);

                        // tabel updaten
                        fireTableCellUpdated(rowIndex, columnIndex - 2);
                        fireTableCellUpdated(rowIndex, columnIndex - 1);
                    } else {

                        // geen optie aanwezig
                        return;
                    }
                    break;

                // unchanged low
                case 6:

                    // Same rule for the low group: at least one new low value must exist.
                    if (limitsData.criticalLow || limitsData.warningLow) { // 'Low Low' of 'Low' opties zijn ingevuld

                        // aan en uit zetten van een checkbox
                        check.set(columnIndex - 3, !check.get(columnIndex - 3));

                        if (check.get(columnIndex - 3)) { // als unchaged low aan is gezet zet dan andere twee uit

                            check.set(columnIndex - 2, false);

                            check.set(columnIndex - 1, false);

                        } else { // andere twee moeten weer aangevinkt worden

                            // Low Low is the preferred fallback whenever it was entered.
                            if (limitsData.criticalLow) {  // 'Low Low' selecteren

                                check.set(columnIndex - 1, true);

                            } else { // andere optie selecteren

                                check.set(columnIndex - 2, true);
                            }
                        }

                        // lijst opslaan
                        listCheck.set(rowIndex, check);

                        // tabel updaten
                        fireTableCellUpdated(rowIndex, columnIndex + 1);
                        fireTableCellUpdated(rowIndex, columnIndex + 2);
                    } else {

                        // geen optie aanwezig
                        return;
                    }
                    break;

                // LOW OPTIE
                case 7:

                    if (limitsData.warningLow) { // veld 'Low' waarde is ingevuld

                        // aan en uit zetten van een checkbox
                        check.set(columnIndex - 3, !check.get(columnIndex - 3));

                        if (check.get(columnIndex - 3)) { // als 'Low' aan is gezet zet dan unchanged low en 'Low Low' uit

                            check.set(columnIndex - 4, false);

                            check.set(columnIndex - 2, false);

                        } else { // unchanged low aanzetten

                            check.set(columnIndex - 4, true);
                        }

                        // lijst opslaan
                        listCheck.set(rowIndex, check);

                        // tabel updaten
                        fireTableCellUpdated(rowIndex, columnIndex - 1);
                        fireTableCellUpdated(rowIndex, columnIndex + 1);

                    } else { // 'Low' optie is niet aanwezig

                        return;
                    }
                    break;

                // LOW LOW OPTIE
                case 8:

                    if (limitsData.criticalLow) { // veld 'Low Low' waarde is ingevuld

                        // aan en uit zetten van een checkbox
                        check.set(columnIndex - 3, !check.get(columnIndex - 3));

                        if (check.get(columnIndex - 3)) { // als 'Low Low' aan is gezet zet dan 'Low' en unchanged low uit

                            check.set(columnIndex - 4, false);

                            check.set(columnIndex - 5, false);

                        } else { // unchanged low aanzetten

                            check.set(columnIndex - 5, true);
                        }

                        // lijst opslaan
                        listCheck.set(rowIndex, check);

                        // tabel updaten
                        fireTableCellUpdated(rowIndex, columnIndex - 2);
                        fireTableCellUpdated(rowIndex, columnIndex - 1);

                    } else { // 'Low Low' optie is niet aanwezig

                        return;
                    }
                    break;
            }
        } catch (Exception ex) {
        }
    }
}
