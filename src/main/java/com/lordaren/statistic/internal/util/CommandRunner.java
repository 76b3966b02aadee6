/*
 * Runs a shell command on a worker thread and returns its standard output as one string, giving up
 * after a caller-chosen wait. executeWithTimeout starts a CommandTask, which launches the process,
 * waits for it to exit, then hands its stdout to a StreamReader thread that concatenates the
 * lines. The caller joins the task for at most its timeout and returns whatever output the task
 * has stored by then, which is null if the task has not finished or failed.
 */
package com.lordaren.statistic.internal.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CommandRunner extends Thread {
    /**
     * Waits up to timeout milliseconds for the whole command, e.g. execute("getprop", 1500) waits
     * 1.5 s.
     */
    public static String execute(String cmd, long timeout) {
        return executeWithTimeout(cmd, timeout, 1000);
    }

    public static String executeWithTimeout(String cmd, long timeout, long timeout2) {
        CommandTask command = new CommandTask(cmd, timeout2);
        command.start();

        try {
            // join returns after timeout ms even if the task still runs, and an interrupt of the
            // calling thread is swallowed.
            command.join(timeout);
        } catch (InterruptedException e) {
            //ignore;
        }

        if (command.isAlive()) {
            // Interrupting a task blocked in waitFor makes it record Integer.MIN_VALUE and leave
            // output null.
            command.interrupt();
        }
        return command.getOutput();
    }

    public static class StreamReader extends Thread {
        private InputStream stream = null;
        private String output;

        public StreamReader(InputStream stream) {
            this.setStream(stream);
        }

        public String getOutput() {
            return output;
        }

        public void setOutput(String output) {
            this.output = output;
        }

        public void setStream(InputStream stream) {
            this.stream = stream;
        }

        public void run() {
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(this.stream));
                // readLine drops line terminators, so "a\nb" is stored as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                this.setOutput(stringBuilder.toString());
            } catch (Exception e) {
                this.setOutput(null);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        //ignore
                    }
                }
            }
        }
    }

    public static class CommandTask extends Thread {
        private Integer exitCode = 0;
        private String output = null;
        private String command = null;
        private long timeout = 1000;

        public CommandTask(String cmd, long timeout) {
            this.setCommand(cmd);
            this.setTimeout(timeout);
        }

        public String getCommand() {
            return command;
        }

        public String getOutput() {
            return output;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public void setExitCode(Integer exitcode) {
            this.exitCode = exitcode;
        }

        public void setOutput(String output) {
            this.output = output;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        @Override
        public void run() {
            try {
                Process proc = Runtime.getRuntime().exec(this.getCommand());
                // The process is waited on before its stdout is read, so output is collected only
                // after exit.
                int exitcode = proc.waitFor();

                StreamReader reader = new StreamReader(proc.getInputStream());
                reader.start();
                try {
                    // The reader gets at most one second; if still running it is interrupted and
                    // its output, not yet set, reads as null.
                    reader.join(1000);
                } catch (InterruptedException e) {
                    //ignore
                }
                if (reader.isAlive()) {
                    reader.interrupt();
                }
                String output = reader.getOutput();

                this.setExitCode(exitcode);
                this.setOutput(output);

                proc.destroy();
            } catch (IOException e) {
                // MAX_VALUE marks a launch failure and MIN_VALUE an interruption; output stays
                // null in both cases.
                this.setExitCode(Integer.MAX_VALUE);
            } catch (InterruptedException e) {
                this.setExitCode(Integer.MIN_VALUE);
            }
        }
    }
}
