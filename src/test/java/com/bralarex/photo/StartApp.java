package com.bralarex.photo;

import android.content.Intent;
import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (scripts/start.sh): starts the app in Robolectric as Android does, then takes
 * the user steps given in the system property "start.steps" (one per line, see AppDriver.step), and
 * after the start and each step saves a screenshot and a dump of the visible view tree under
 * target/screens/. "start.files": a folder copied onto external storage first. "start.activity": a
 * class to open with the app's own intent instead of the launcher, with "start.extras" (key=value
 * lines; numbers are put as int or long, comma-separated numbers as long[], true/false as boolean).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    @org.junit.BeforeClass
    public static void backend() {
        AppDriver.startBackend();
    }

    @Test
    public void start() throws Exception {
        File out = new File("target/screens");
        AppDriver d = new AppDriver();
        String files = System.getProperty("start.files", "");
        if (!files.isEmpty()) copyTree(new File(files).toPath(), Environment.getExternalStorageDirectory().toPath());
        String act = System.getProperty("start.activity", "");
        if (act.isEmpty()) {
            d.launch();
        } else {
            Intent i = new Intent(d.app(), Class.forName(act));
            for (String kv : System.getProperty("start.extras", "").split("\n")) {
                int at = kv.indexOf('=');
                if (at > 0) putExtra(i, kv.substring(0, at).trim(), kv.substring(at + 1).trim());
            }
            d.launch(i);
        }
        d.pass(2500);
        d.save(out, "start");
        for (String step : System.getProperty("start.steps", "").split("\n")) {
            if (step.trim().isEmpty()) continue;
            d.step(step.trim());
            d.pass(500);
            d.save(out, step.trim());
        }
    }

    private static void putExtra(Intent i, String k, String v) {
        if (v.matches("(-?\\d+,)+(-?\\d+)?")) i.putExtra(k, java.util.Arrays.stream(v.split(",")).mapToLong(Long::parseLong).toArray());
        else if (v.matches("-?\\d{1,9}")) i.putExtra(k, Integer.parseInt(v));
        else if (v.matches("-?\\d+")) i.putExtra(k, Long.parseLong(v));
        else if (v.equals("true") || v.equals("false")) i.putExtra(k, Boolean.parseBoolean(v));
        else i.putExtra(k, v);
    }

    private static void copyTree(Path from, Path to) throws Exception {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }
}
