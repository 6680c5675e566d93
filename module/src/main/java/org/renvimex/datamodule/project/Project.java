package org.renvimex.datamodule.project;

import java.io.File;
import java.util.Arrays;
import org.renvimex.datamodule.ProjectData;

/**
 * An open project: a project folder with its data (ProjectData), or a device (TypeDevice).
 * The name of a project is the name of its folder.
 */
public class Project {

    private String pathProj;
    private final int type;
    private final ProjectData data;
    /**
     * Starts as 4 slots, all set to "" in the constructor.
     */
    private String[] params = new String[4];
    private ProjectData.device deviceLiveView = null;

    /**
     * Opens the project folder at path and reads its data; type is ProjectData.TypeProject for a
     * project folder (an empty folder becomes a new project), ProjectData.TypeDevice for a device.
     */
    public Project(String path, int type) {
        // The path is stored absolute.
        this.pathProj = new File(path).getAbsolutePath();
        this.type = type;
        this.data = new ProjectData(this.pathProj);
        Arrays.fill(params, "");
        // Only a project type reads its data here; a device does not.
        if (type == ProjectData.TypeProject) {
            this.data.readProject(null);
        }
    }

    public ProjectData getData() {
        return data;
    }

    /** The project folder (absolute path). */
    public String getPathProj() {
        return pathProj;
    }

    /** Moves the project to another folder (the folder itself is not moved). */
    public void setPathProj(String path) {
        this.pathProj = path;
        // Keeps the data's folder in step with pathProj. The new path is stored as given, not made
        // absolute.
        this.data.cesta = new File(path);
    }

    /** The name of the project: the name of its folder. */
    public String getName() {
        return new File(pathProj).getName();
    }

    public int getType() {
        return type;
    }

    /** A parameter of the open project (0: the prefix of the last download); empty when unset. */
    public String getParam(int index) {
        // A negative index, an index past the end or a null slot gives "".
        return index >= 0 && index < params.length && params[index] != null ? params[index] : "";
    }

    public void setParam(int index, String value) {
        // A negative index is ignored.
        if (index < 0) {
            return;
        }
        if (index >= params.length) {
            // A larger index grows the array. For example, setParam(6, x) gives 7 slots; the new
            // slots are null and read back as "".
            params = Arrays.copyOf(params, index + 1);
        }
        params[index] = value;
    }

    /** The device that live view of this project shows on, null when none is chosen. */
    public ProjectData.device getDeviceLiveView() {
        return deviceLiveView;
    }

    public void setDeviceLiveView(ProjectData.device device) {
        this.deviceLiveView = device;
    }

    @Override
    public String toString() {
        return getName();
    }
}
