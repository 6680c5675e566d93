package org.renvimex.ohen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Licence engine of the designer. run() looks for the licence file in the designer's home folder
 * and sets ProjectData.isLicensed from it. The program is licensed only when that file carries a
 * signature that verifies against the licence verification key bundled with the module (resource
 * VERIFY_KEY_RESOURCE) and the licence has not expired. A missing file, a missing key, a bad
 * signature, a malformed or expired licence all leave the program unlicensed.
 *
 * Licence file format (UTF-8 properties):
 * <pre>
 * holder=...            who the licence is issued to (required)
 * licenceId=...         licence number (optional)
 * issued=yyyy-MM-dd     issue date (optional)
 * expires=yyyy-MM-dd    last valid day (optional; absent means no expiry)
 * signature=...         Base64 SHA256withRSA signature over the other entries
 * </pre>
 * The signed text is every entry except "signature", sorted by key, each written as
 * "key=value\n".
 */
public class ohen implements Runnable {

    /**
     * Name of the installed licence file inside the designer's home folder.
     */
    public static final String LICENCE_FILE = "licence.lic";

    /**
     * Class-path resource holding the Base64 X.509 (SubjectPublicKeyInfo) RSA key that licences
     * are verified with. Only the licence issuer supplies it; without it nothing verifies.
     */
    public static final String VERIFY_KEY_RESOURCE = "/org/renvimex/ohen/licence-verify.pub";

    /**
     * verify() and signedText() must both use this name, or the signature would cover itself.
     */
    private static final String SIGNATURE_KEY = "signature";

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/ohen/Bundle");

    /**
     * Result of the last check of the installed licence; never null.
     */
    private static volatile Licence state = new Licence(false, null, "", "", "", "", bundle.getString("REASON-NOT-CHECKED"));

    /**
     * What a licence file says and whether it was accepted.
     */
    public static final class Licence {

        public final boolean valid;
        public final File file;
        public final String holder, licenceId, issued, expires;
        /**
         * Why the licence was refused; "" when it is valid.
         */
        public final String reason;

        Licence(boolean valid, File file, String holder, String licenceId, String issued, String expires, String reason) {
            this.valid = valid;
            this.file = file;
            this.holder = holder;
            this.licenceId = licenceId;
            this.issued = issued;
            this.expires = expires;
            this.reason = reason;
        }
    }

    /**
     * Checks the installed licence file and sets ProjectData.isLicensed. Any failure leaves the
     * program unlicensed; nothing is thrown.
     */
    @Override
    public void run() {
        Licence result;
        try {
            result = verify(getLicenceFile());
        } catch (Exception ex) {
            data.printStackTrace(ex);
            result = refused(null, bundle.getString("REASON-UNREADABLE"));
        }
        // state and ProjectData.isLicensed are always set, even after an exception.
        state = result;
        ProjectData.isLicensed = result.valid;
    }

    /**
     * The licence file in the designer's home folder (it need not exist).
     */
    public static File getLicenceFile() {
        // install() copies accepted files to this exact path.
        return new File(data.getHomeDir(), LICENCE_FILE);
    }

    /**
     * Result of the last run(); never null.
     */
    public static Licence getState() {
        return state;
    }

    /**
     * Verifies a licence file without installing it.
     */
    public static Licence verify(File file) {
        // A null, missing or directory path is refused with empty licence fields.
        if (file == null || !file.isFile()) {
            return refused(file, bundle.getString("REASON-NO-FILE"));
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | IllegalArgumentException ex) {
            return refused(file, bundle.getString("REASON-UNREADABLE"));
        }
        String holder = p.getProperty("holder", "").trim();
        String licenceId = p.getProperty("licenceId", "").trim();
        String issued = p.getProperty("issued", "").trim();
        String expires = p.getProperty("expires", "").trim();
        String sig = p.getProperty(SIGNATURE_KEY, "").trim();
        // holder and signature are the only required entries.
        if (holder.isEmpty() || sig.isEmpty()) {
            return new Licence(false, file, holder, licenceId, issued, expires, bundle.getString("REASON-MALFORMED"));
        }

        // The key is read again on every call and is not cached.
        PublicKey key = loadVerifyKey();
        if (key == null) {
            return new Licence(false, file, holder, licenceId, issued, expires, bundle.getString("REASON-NO-KEY"));
        }

        boolean signed;
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(signedText(p).getBytes(StandardCharsets.UTF_8));
            // Base64 text that does not decode throws IllegalArgumentException and counts as
            // unsigned, the same as a wrong key or an altered entry.
            signed = verifier.verify(Base64.getDecoder().decode(sig));
        } catch (Exception ex) {
            signed = false;
        }
        if (!signed) {
            return new Licence(false, file, holder, licenceId, issued, expires, bundle.getString("REASON-BAD-SIGNATURE"));
        }

        // expires is the last valid day: on that day isAfter is false, and it becomes true the day
        // after. LocalDate.now() uses the system time zone.
        if (!expires.isEmpty()) {
            try {
                if (LocalDate.now().isAfter(LocalDate.parse(expires))) {
                    return new Licence(false, file, holder, licenceId, issued, expires, String.format(bundle.getString("REASON-EXPIRED-S"), expires));
                }
            } catch (DateTimeParseException ex) {
                // issued is only displayed; it is never parsed.
                return new Licence(false, file, holder, licenceId, issued, expires, bundle.getString("REASON-MALFORMED"));
            }
        }
        return new Licence(true, file, holder, licenceId, issued, expires, "");
    }

    /**
     * Verifies the chosen file and, only when it is valid, copies it into the home folder as the
     * installed licence and checks again. A refused file is not copied and the state is unchanged.
     *
     * @return the verification result of the chosen file
     */
    public static Licence install(File source) {
        Licence chosen = verify(source);
        if (!chosen.valid) {
            return chosen;
        }
        try {
            File target = getLicenceFile();
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            // Picking the installed file itself skips the copy. REPLACE_EXISTING overwrites any
            // earlier licence.
            if (!source.getCanonicalFile().equals(target.getCanonicalFile())) {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ex) {
            data.printStackTrace(ex);
            return refused(source, bundle.getString("REASON-NOT-SAVED"));
        }
        // The check runs again on the copy, so the returned state reflects the installed file, not
        // just the chosen one.
        new ohen().run();
        // The project window shows or hides its "Licence" toolbar on this event.
        TopComponent ptc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (ptc != null) {
            ptc.firePropertyChange("ProjectTopComponentToolbarLicense", 0L, 1L);
        }
        return state;
    }

    private static Licence refused(File file, String reason) {
        return new Licence(false, file, "", "", "", "", reason);
    }

    /**
     * The text the signature covers: every entry but the signature, sorted by key.
     */
    private static String signedText(Properties p) {
        // Every key but the signature is signed, including unknown ones. Sorting is case-sensitive
        // String order, e.g. expires, holder, issued, licenceId. Values are trimmed, as in
        // verify().
        List<String> keys = new ArrayList<>(p.stringPropertyNames());
        keys.remove(SIGNATURE_KEY);
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k).append('=').append(p.getProperty(k).trim()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Reads the verification key from the module's own class path only; null when it is absent
     * or unreadable.
     */
    private static PublicKey loadVerifyKey() {
        // The leading "/" makes the resource path absolute, not relative to this package.
        try (InputStream in = ohen.class.getResourceAsStream(VERIFY_KEY_RESOURCE)) {
            if (in == null) {
                return null;
            }
            // PEM armour lines such as "-----BEGIN PUBLIC KEY-----" and all whitespace are
            // stripped, so both PEM and bare Base64 are accepted.
            String b64 = new String(in.readAllBytes(), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(b64)));
        } catch (Exception ex) {
            return null;
        }
    }
}
