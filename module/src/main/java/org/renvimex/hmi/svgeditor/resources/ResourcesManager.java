package org.renvimex.hmi.svgeditor.resources;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;

import org.renvimex.hmi.svgeditor.Editor;
import org.w3c.dom.Document;

/**
 * The texts, icons and XML descriptions (tool.xml, properties.xml...) of the editor, from the
 * resources beside this class, and the listeners told when the resources of a document change.
 */
public class ResourcesManager {

    /**
     * Every icon and XML resource is looked up on the classpath under this path.
     */
    private static final String BASE = "/org/renvimex/hmi/svgeditor/resources/";

    /**
     * The texts of the editor. A key that has no text gives the key itself, so a missing text
     * never stops the editor.
     */
    public static final ResourceBundle bundle = new KeyFallbackBundle(loadBundle());

    /**
     * Both caches are guarded by the lock on icons and keep every icon as long as the program
     * runs.
     */
    private static final HashMap<String, ImageIcon> icons = new HashMap<String, ImageIcon>();
    private static final HashMap<String, ImageIcon> disabledIcons = new HashMap<String, ImageIcon>();

    private final Editor editor;
    private final LinkedList<Runnable> listeners = new LinkedList<Runnable>();

    public ResourcesManager(Editor editor) {
        this.editor = editor;
    }

    public Editor getEditor() {
        return editor;
    }

    /**
     * Null when the bundle cannot be found; the fallback bundle then answers every key with the
     * key.
     */
    private static ResourceBundle loadBundle() {
        try {
            return ResourceBundle.getBundle("org.renvimex.hmi.svgeditor.resources.Bundle");
        } catch (MissingResourceException ex) {
            return null;
        }
    }

    /**
     * The icon with the given name (icons/name.png beside this class); a disabled icon is the
     * grayed one. A name without a picture gives an empty 16x16 icon.
     */
    public static ImageIcon getIcon(String name, boolean disabled) {
        // One lock covers both maps, so an icon and its grayed copy are each made once even with
        // several threads.
        synchronized (icons) {
            ImageIcon icon = icons.get(name);
            if (icon == null) {
                // A null name or a missing picture caches a transparent 16x16 icon under that
                // name, so the lookup is not repeated.
                URL url = name != null ? ResourcesManager.class.getResource(BASE + "icons/" + name + ".png") : null;
                icon = url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
                icons.put(name, icon);
            }
            if (!disabled) {
                return icon;
            }
            ImageIcon dis = disabledIcons.get(name);
            if (dis == null) {
                // The grayed copy is built from the cached icon and kept in its own cache.
                dis = new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
                disabledIcons.put(name, dis);
            }
            return dis;
        }
    }

    /** Parses the XML resource with the given name (namespace aware); null when there is none. */
    public static Document getXMLDocument(String name) {
        // The stream is closed on every path. Any read or parse failure is logged and gives null,
        // the same as a missing resource.
        try (InputStream in = ResourcesManager.class.getResourceAsStream(BASE + name)) {
            if (in == null) {
                return null;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness gives elements a local name, which the code that reads these
            // documents compares.
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            // A document that declares a DOCTYPE fails to parse and so gives null.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(in);
        } catch (Exception ex) {
            Logger.getLogger(ResourcesManager.class.getName()).log(Level.WARNING, "cannot read " + name, ex);
            return null;
        }
    }

    /** Runs the listener each time the resources (defs) of the current document may have changed. */
    public void addListener(Runnable listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(Runnable listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        LinkedList<Runnable> copy;
        synchronized (listeners) {
            // Copied under the lock and run outside it, so a listener may add or remove listeners
            // without breaking the loop, and a slow listener does not hold the lock.
            copy = new LinkedList<Runnable>(listeners);
        }
        for (Runnable r : copy) {
            r.run();
        }
    }

    /** A bundle that answers a key it does not know with the key. */
    private static final class KeyFallbackBundle extends ResourceBundle {
        private final ResourceBundle texts;

        KeyFallbackBundle(ResourceBundle texts) {
            this.texts = texts;
        }

        @Override
        protected Object handleGetObject(String key) {
            // Never returns null, so getString on this bundle never throws
            // MissingResourceException. For example, an unknown key "Lock" gives the text "Lock".
            if (texts != null && texts.containsKey(key)) {
                return texts.getObject(key);
            }
            return key;
        }

        @Override
        public Enumeration<String> getKeys() {
            // Lists only the loaded keys; the answers made from unknown keys are not listed.
            return texts != null ? texts.getKeys() : Collections.<String>emptyEnumeration();
        }
    }
}
