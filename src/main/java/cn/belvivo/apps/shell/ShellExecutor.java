/*
 * Runs one command line in a fresh sh process and returns its standard output as a string, or null
 * on any exception. Streams are closed and the process destroyed in the finally block either way.
 * The only instance is a lazily created singleton.
 */
package cn.belvivo.apps.shell;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class ShellExecutor {

    /**
     * The JVM initialises this holder on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class Holder {

        private static final ShellExecutor INSTANCE = new ShellExecutor();
    }

    public static final ShellExecutor getInstance() {
        return Holder.INSTANCE;
    }

    private static String readStream(BufferedInputStream is) {
        if (is == null) {
            return "";
        }
        // Reads 512-byte chunks until end of stream (-1) and decodes each chunk with the platform
        // default charset.
        byte[] bytes = new byte[512];
        StringBuilder buffer = new StringBuilder();
        try {
            int bytesRead = 0;
            do {
                bytesRead = is.read(bytes);
                if (bytesRead > 0) {
                    buffer.append(new String(bytes, 0, bytesRead));
                }
            } while (bytesRead != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    private ShellExecutor() {
    }

    public String execute(String command){
        Process process = null;
        BufferedOutputStream os = null;
        BufferedInputStream inputStream = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new BufferedOutputStream(process.getOutputStream());
            inputStream = new BufferedInputStream(process.getInputStream());
            os.write(command.getBytes());
            os.write('\n');
            os.flush();
            // Closing stdin sends end-of-input, so the shell exits after the command; without it
            // the read below would block waiting for the process to end.
            os.close();
            String output = readStream(inputStream);
            process.waitFor();
            return output;
        } catch (Exception e) {
            // failures fall through to return null
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }
}
