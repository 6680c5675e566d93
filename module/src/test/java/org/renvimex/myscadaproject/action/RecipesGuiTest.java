package org.renvimex.myscadaproject.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.cookie.DeleteRecipeCookie;

/** Job 47 (behind IsRecipes): a recipe with items deleted through the tree's Delete and its question. */
class RecipesGuiTest {

    @TempDir
    Path tmp;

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
        ProjectData.debugMode.IsRecipes = true;
        ProjectData.recipe r = new ProjectData.recipe("Bread");
        ProjectData.recipeItem item = new ProjectData.recipeItem();
        item.name = "Flour";
        item.tag = "PLC1_Flour";
        r.items.add(item);
        project.getData().recipes.add(r);
        project.getData().writeRecipes();

        GuiDriver.later(() -> new DeleteRecipeAction(new DeleteRecipeCookie(project, "Bread")).actionPerformed(null));
        assertTrue(GuiDriver.answer(JOptionPane.YES_OPTION).contains("Bread"));
        GuiDriver.waitFor("the recipe deleted", () -> project.getData().recipes.isEmpty());
        GuiDriver.onEdt(() -> null);
        assertTrue(new Project(dir, ProjectData.TypeProject).getData().recipes.isEmpty());
    }
}
