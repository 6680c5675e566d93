/*
 * Tests DataTableModel against data from a DeviceStandIn. The first test writes two users to the
 * device. It reads them over an open HTTP path and over a login-protected one, which fails without
 * the password and matches the open result with it. It then merges them with the project's own two
 * users. The second test sets up a recipe whose item has type 2 and an empty params list. It feeds
 * in a device row and checks how that row's values come out.
 */
package org.renvimex.myscadaproject.download;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;

/**
 * The users of a device are read the way DataMergeTableJDialog.loadDeviceData reads them
 * (/gensec?getUserJson_d with the device login, else /data/every/users.json) and compared with
 * the project's users in its DataTableModel.
 */
class MergeFromDeviceTest {

    @TempDir
    Path tmp;

    @Test
    void deviceUsersAreReadAndComparedWithTheProjectUsers() throws Exception {
        try (DeviceStandIn device = new DeviceStandIn(tmp.resolve("device").toFile(), "admin", "secret")) {
            // admin matches a project user in name, psw and level; night exists only on the
            // device.
            Files.write(device.file("data/every/users.json").toPath(),
                    "[{\"name\":\"admin\",\"psw\":\"a\",\"level\":9,\"groupIDs\":[]},{\"name\":\"night\",\"psw\":\"n\",\"level\":1,\"groupIDs\":[]}]"
                            .getBytes(StandardCharsets.UTF_8));
            ProjectData.device dev = device.device("myPRO", 1);
            Utility utility = new Utility();

            // The open path works with the empty password device() sets; the result is compared
            // and parsed below.
            String open = utility.getFromURL(dev, dev.getHttpPath() + "/data/every/users.json?t=1", null, false);
            // With the empty password the protected path returns null.
            assertNull(utility.getFromURL(dev, dev.getHttpPath() + "/gensec?getUserJson_d", null, true));
            dev.httpPassword = "secret";
            String secured = utility.getFromURL(dev, dev.getHttpPath() + "/gensec?getUserJson_d", null, true);
            assertEquals(open, secured);
            // Gson maps the JSON array into userOne objects by field name.
            List<ProjectData.userOne> usersDev = new Gson().fromJson(open, new TypeToken<List<ProjectData.userOne>>() {}.getType());

            Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
            ProjectData.userOne admin = new ProjectData.userOne();
            admin.name = "admin";
            admin.psw = "a";
            admin.level = 9;
            project.getData().users.add(admin);
            ProjectData.userOne day = new ProjectData.userOne();
            day.name = "day";
            day.psw = "d";
            // day exists only in the project, leaving one user on each side only and one shared.
            project.getData().users.add(day);

            // The third argument is true here for users and false in the recipe test.
            DataTableModel model = new DataTableModel(project, null, true);
            // Users in the first slot, no recipe data, and an empty recipe name.
            model.setData(usersDev, null, null, "");
            model.allDeviceToResult();

            Map<String, DataTableModel.ShowData> rows = new HashMap<>();
            for (DataTableModel.ShowData row : model.datasAll) {
                // A row has a project user, a device user or both; keying by whichever is present
                // merges admin into one row, giving admin, night and day, 3 rows.
                ProjectData.userOne any = row.userProject != null ? row.userProject : row.userDevice;
                rows.put(any.name, row);
            }
            assertEquals(3, rows.size());
            assertTrue(rows.get("admin").sameData);
            // night, only on the device, gets a result user from allDeviceToResult.
            assertNotNull(rows.get("night").userResult);
            assertNull(rows.get("day").userDevice);
            // The one-sided rows night and day make the data unequal.
            assertFalse(model.dataIsEqual());
        }
    }

    @Test
    void aDeviceRecipeRowKeepsItsNameWhenABoolItemHasNoTexts() throws Exception {
        Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        ProjectData.recipe recipe = new ProjectData.recipe();
        recipe.name = "Mix";
        ProjectData.recipeItem item = new ProjectData.recipeItem();
        item.name = "valve";
        item.type = 2;
        item.params = "[]";
        recipe.items.add(item);
        // Project row: name "Batch" and one value; dataMyIDs gives it ID 1.
        ProjectData.recipeData row = new ProjectData.recipeData();
        row.values.add("Batch");
        row.values.add("1");
        recipe.datas.add(row);
        recipe.dataMyIDs.add("1");
        project.getData().recipes.add(recipe);

        java.util.LinkedList<java.util.LinkedList<String>> recipeDev = new java.util.LinkedList<>();
        // Device row in the same order; only its second value, "0", differs from the project row.
        recipeDev.add(new java.util.LinkedList<>(List.of("Batch", "0", "1")));
        DataTableModel model = new DataTableModel(project, null, false);
        model.setData(null, recipeDev, null, "Mix");

        assertEquals(1, model.datasAll.size());
        // The name stays "Batch" and "0" is shown as "false", although the item has no texts.
        assertEquals(List.of("Batch", "false", "1"), model.datasAll.get(0).recipeDevice);
    }
}
