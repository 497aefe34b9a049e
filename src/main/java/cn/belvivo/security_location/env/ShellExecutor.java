/*
 * Runs a command line in a new sh process and returns the combined output as text. The command is
 * written to the shell's standard input, and that input is then closed so sh exits after the one
 * line. readStream drains the output until end of stream, and only after that does runShell wait
 * for the process. Any exception returns null. The finally block always closes both streams and
 * destroys the process.
 */
package cn.belvivo.security_location.env;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * shell命令执行者
 *
 */

public class ShellExecutor {

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily without explicit locking.
     */
    private static class InstanceHolder {
        private static final ShellExecutor instance = new ShellExecutor();
    }

    public final static ShellExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private ShellExecutor() {
    }

    /**
     * 读取输入流
     */
    private static String readStream(BufferedInputStream is) {

        if (is == null) {
            return "";
        }

        byte[] buffer = new byte[512];
        StringBuilder sb = new StringBuilder();

        try {
            int len;
            do {
                // Each chunk of up to 512 bytes is decoded separately with the platform default
                // charset. A read error keeps whatever text was gathered before it.
                len = is.read(buffer);
                if (len > 0) {
                    sb.append(new String(buffer, 0, len));
                }
            } while (len != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 执行shell
     *
     * @param cmdline 要执行的shell命令
     */
    public String runShell(String cmdline) {
        Process process = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;

        try {
            // stderr joins stdout, so reading the output drains both and a full stderr pipe cannot
            // block the shell.
            process = new ProcessBuilder("sh").redirectErrorStream(true).start();
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            bos.write(cmdline.getBytes());
            bos.write('\n');
            bos.flush();
            // Closing standard input sends end of file, so sh exits after the command. Without it,
            // readStream would never see -1.
            bos.close();
            String output = readStream(bis);
            // Waits only after the output is fully read, so a full output pipe cannot stall the
            // process while this call waits.
            process.waitFor();
            return output;
        } catch (Exception e) {
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (process != null) {
                process.destroy();
            }
        }

        // Reached only when an exception was caught in the try block.
        return null;
    }

}
