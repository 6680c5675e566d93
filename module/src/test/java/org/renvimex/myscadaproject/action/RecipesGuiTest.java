/*
 * Drives the recipe editor and the recipe delete action for a project placed in data.projects.
 * Actions that raise a dialog start through GuiDriver.later, and the test thread answers that
 * dialog. Window work runs on the event thread through GuiDriver.onEdt. Most tests build the same
 * three-item recipe with openBread and then call non-public operations of the definition table or
 * the window by reflection. Every test saves the recipes debug flag in a field, and the after-each
 * step restores that flag and empties the project list, so neither carries over into the next
 * test.
 */
package org.renvimex.myscadaproject.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.nodes.Node;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.DeleteRecipeCookie;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.recipes.RecipesNode;

/**
 * Behind IsRecipes: a recipe with items deleted through the tree's Delete and its question;
 * a new recipe's window offers the project's "script" and PLC connections and takes the one chosen;
 * deleting an item keeps the rcp values with their items, and the item's type editor keeps its type;
 * a pasted item takes the copied item's data, undoing an item's deletion brings its data back,
 * and a moved data row keeps its id.
 */
class RecipesGuiTest {

    @TempDir
    Path tmp;

    /**
     * Value of ProjectData.debugMode.IsRecipes from before the test changed anything. If a test
     * ends before it stores this value, the field keeps its default false, and reset writes false
     * back.
     */
    private boolean recipes;

    @AfterEach
    void reset() {
        ProjectData.debugMode.IsRecipes = recipes;
        data.projects = new Project[0];
    }

    @Test
    void aRecipeWithItemsIsDeleted() throws Exception {
        String dir = tmp.resolve("plant").toString();
        Project project = new Project(dir, ProjectData.TypeProject);
        data.projects = new Project[]{project};
        // the designer's data (read at start) brings the gates of the home folder
        recipes = ProjectData.debugMode.IsRecipes;
        // Turned on for this test only; reset restores the value saved in the line above.
        ProjectData.debugMode.IsRecipes = true;
        ProjectData.recipe r = new ProjectData.recipe("Bread");
        ProjectData.recipeItem item = new ProjectData.recipeItem();
        item.name = "Flour";
        item.tag = "PLC1_Flour";
        r.items.add(item);
        project.getData().recipes.add(r);
        // Written to disk, so the deletion has a saved recipe to remove and the fresh Project read
        // at the end can show it.
        project.getData().writeRecipes();

        GuiDriver.later(() -> new DeleteRecipeAction(new DeleteRecipeCookie(project, "Bread")).actionPerformed(null));
        // The confirmation text names the recipe, and answering Yes lets the delete go ahead.
        assertTrue(GuiDriver.answer(JOptionPane.YES_OPTION).contains("Bread"));
        GuiDriver.waitFor("the recipe deleted", () -> project.getData().recipes.isEmpty());
        // A no-op run on the event thread, so work that the delete queued there has run before the
        // project is read again.
        GuiDriver.onEdt(() -> null);
        // A new Project reads the folder again, which shows that the deletion was saved and not
        // only made in memory.
        assertTrue(new Project(dir, ProjectData.TypeProject).getData().recipes.isEmpty());
    }

    @Test
    void aNewRecipeTakesThePlcConnectionChosenInItsWindow() throws Exception {
        Project project = new Project(tmp.resolve("plant").toString(), ProjectData.TypeProject);
        data.projects = new Project[]{project};
        recipes = ProjectData.debugMode.IsRecipes;
        ProjectData.spojeniAll c = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
        c.spojPlc.alias = "PLC1";
        project.getData().addSpoj(c);
        project.getData().recipes.add(new ProjectData.recipe("Bread"));

        RecipeTopComponent tc = GuiDriver.onEdt(() -> new Utility().openRecipe(project, "Bread"));
        JComboBox<?> conn = GuiDriver.find(tc, JComboBox.class, x -> true);
        // Two choices: "script" and the one connection PLC1 added above, with "script"
        // preselected.
        assertEquals(2, GuiDriver.onEdt(conn::getItemCount));
        assertEquals("script", GuiDriver.onEdt(conn::getSelectedItem));
        GuiDriver.onEdt(() -> {
            conn.setSelectedItem("PLC1");
            return null;
        });
        // The choice reaches the recipe's connection field through the window, so the test polls
        // for it instead of asserting at once.
        GuiDriver.waitFor("the recipe on PLC1", () -> "PLC1".equals(project.getData().recipes.get(0).connection));
        GuiDriver.onEdt(() -> {
            tc.close();
            return null;
        });
    }

    /** Opens a recipe "Bread" of the items Flour, Water, Salt of the given type, with one rcp row 1, 2, 3. */
    private RecipeTopComponent openBread(int type) throws Exception {
        Project project = new Project(tmp.resolve("plant").toString(), ProjectData.TypeProject);
        data.projects = new Project[]{project};
        recipes = ProjectData.debugMode.IsRecipes;
        ProjectData.recipe r = new ProjectData.recipe("Bread");
        for (String name : new String[]{"Flour", "Water", "Salt"}) {
            ProjectData.recipeItem item = new ProjectData.recipeItem();
            item.name = name;
            item.tag = "PLC1_" + name;
            item.type = type;
            r.items.add(item);
        }
        // rcp row layout: myid is the row id, r0 is the row name, and r1, r2 and r3 are the values
        // of Flour, Water and Salt in item order.
        Map<String, String> row = new LinkedHashMap<>();
        row.put("myid", "1");
        row.put("r0", "Batch");
        row.put("r1", "1");
        row.put("r2", "2");
        row.put("r3", "3");
        r.rcp.add(row);
        project.getData().recipes.add(r);
        return GuiDriver.onEdt(() -> new Utility().openRecipe(project, "Bread"));
    }

    @Test
    void deletingTheFirstItemShiftsTheRcpValuesOfTheOthers() throws Exception {
        RecipeTopComponent tc = openBread(0);
        Map<?, ?> row = GuiDriver.onEdt(() -> {
            // Deleting Flour (row 0) shifts the values down: r1 takes Water's 2, r2 takes Salt's
            // 3, and r3 goes because only two items remain.
            tc.jTableDefinition.setRowSelectionInterval(0, 0);
            // removeSelectedRows is declared on IDXTable and is not public, so it is called by
            // reflection with access forced on.
            java.lang.reflect.Method delete = IDXTable.class.getDeclaredMethod("removeSelectedRows");
            delete.setAccessible(true);
            delete.invoke(tc.jTableDefinition);
            tc.deleteSaveAllCookies();
            tc.close();
            return tc.recipe.rcp.get(0);
        });
        assertEquals("2", row.get("r1"));
        assertEquals("3", row.get("r2"));
        assertEquals(false, row.containsKey("r3"));
    }

    /** Calls the definition table's protected clipboard action of the given name. */
    private static void tableAction(RecipeTopComponent tc, String name) throws Exception {
        java.lang.reflect.Method m = IDXTable.class.getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(tc.jTableDefinition);
    }

    @Test
    void aPastedItemTakesTheDataOfTheCopiedItem() throws Exception {
        RecipeTopComponent tc = openBread(0);
        List<String> values = GuiDriver.onEdt(() -> {
            // One data row with the name Batch and one value per item: Flour 1, Water 2, Salt 3.
            tc.recipe.datas.add(new ProjectData.recipeData(List.of("Batch", "1", "2", "3")));
            // Salt (row 2) is copied and then pasted after Flour (row 0). As the assertion shows,
            // the copied value 3 becomes the first item value, so the row grows from four entries
            // to five.
            tc.jTableDefinition.setRowSelectionInterval(2, 2);
            tableAction(tc, "copySelectedRows");
            tc.jTableDefinition.setRowSelectionInterval(0, 0);
            tableAction(tc, "pasteFromClipboardAfter");
            tc.deleteSaveAllCookies();
            tc.close();
            return tc.recipe.datas.get(0).values;
        });
        assertEquals(List.of("Batch", "3", "1", "2", "3"), values);
    }

    @Test
    void undoingAnItemDeletionBringsBackItsData() throws Exception {
        RecipeTopComponent tc = openBread(0);
        List<String> values = GuiDriver.onEdt(() -> {
            tc.recipe.datas.add(new ProjectData.recipeData(List.of("Batch", "1", "2", "3")));
            // Water (row 1) is removed and the removal is undone. The data row must come back with
            // all three values, including Water's 2.
            tc.jTableDefinition.setRowSelectionInterval(1, 1);
            tableAction(tc, "removeSelectedRows");
            tc.getUndoRedo().undo();
            tc.deleteSaveAllCookies();
            tc.close();
            return tc.recipe.datas.get(0).values;
        });
        assertEquals(List.of("Batch", "1", "2", "3"), values);
    }

    @Test
    void movingADataRowDownMovesItsId() throws Exception {
        RecipeTopComponent tc = openBread(0);
        List<String> ids = GuiDriver.onEdt(() -> {
            tc.recipe.datas.add(new ProjectData.recipeData(List.of("A", "1", "2", "3")));
            tc.recipe.datas.add(new ProjectData.recipeData(List.of("B", "4", "5", "6")));
            // The ids a and b belong to data rows A and B. setTableData loads these rows into the
            // window's table before the swap.
            tc.recipe.dataMyIDs.addAll(List.of("a", "b"));
            tc.setTableData();
            // swapDataRows is reached by reflection. Swapping rows 0 and 1 must move the ids as
            // well, giving b, a.
            java.lang.reflect.Method swap = RecipeTopComponent.class.getDeclaredMethod("swapDataRows", int.class, int.class);
            swap.setAccessible(true);
            swap.invoke(tc, 0, 1);
            tc.deleteSaveAllCookies();
            tc.close();
            return tc.recipe.dataMyIDs;
        });
        assertEquals(List.of("b", "a"), ids);
    }

    @Test
    void openingTheTypeEditorKeepsTheItemsType() throws Exception {
        RecipeTopComponent tc = openBread(1);
        Object[] typeAndShown = GuiDriver.onEdt(() -> {
            // Node for item row 0, Flour, whose type is 1 from openBread(1).
            RecipesNode node = new RecipesNode(tc.jTableDefinition, 0, tc);
            Object shown = null;
            for (Node.PropertySet set : node.getPropertySets()) {
                for (Node.Property<?> p : set.getProperties()) {
                    if (p.getName().equals("_type")) {
                        // The _type property's editor supplies an in-place editor. Calling reset
                        // loads the property's current value into the editor's combo, whose
                        // selection is what a user would see.
                        InplaceEditor editor = ((InplaceEditor.Factory) p.getPropertyEditor()).getInplaceEditor();
                        editor.reset();
                        shown = ((JComboBox<?>) editor.getComponent()).getSelectedItem();
                    }
                }
            }
            tc.deleteSaveAllCookies();
            tc.close();
            return new Object[]{tc.recipe.items.get(0).type, shown, node.getType()};
        });
        // The item keeps type 1 after the editor is opened, and the combo shows the same value the
        // node reports as its type.
        assertEquals(1, typeAndShown[0]);
        assertEquals(typeAndShown[2], typeAndShown[1]);
    }
}
