package com.obmelix.license.starface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.impl.NoOpLog;

/**
 * Keeps the lines that the module logs, with their level.
 */
public class RecordingLog extends NoOpLog {

    public final List<String> lines = new CopyOnWriteArrayList<>();

    @Override
    public void info(Object message) {
        lines.add("INFO " + message);
    }

    @Override
    public void warn(Object message) {
        lines.add("WARN " + message);
    }

    @Override
    public void error(Object message) {
        lines.add("ERROR " + message);
    }

    @Override
    public void error(Object message, Throwable t) {
        lines.add("ERROR " + message);
    }

    public long count(String text) {
        return lines.stream().filter(line -> line.contains(text)).count();
    }

    /**
     * Waits up to five seconds for a line that contains the text: mails are logged on a thread of their own.
     */
    public String await(String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (String line : lines) {
                if (line.contains(text)) {
                    return line;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("No line with \"" + text + "\" in " + lines);
    }
}
