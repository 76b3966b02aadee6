package com.zaltatro.common.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.process3.ProcessType;
import app.reward.FreeModeLog;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import com.zaltatro.common.constant.GlobalEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Background work handed to a scheduler runs on its own named thread, one instruction at a time in
 * the order sent, with the arguments it was sent with; pending instructions can be dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkSchedulerTest {

    /** Records what each instruction carried and which thread ran it. */
    private static class Recorder extends WorkScheduler {
        final List<String> seen = new CopyOnWriteArrayList<>();
        final CountDownLatch done;

        Recorder(String name, Callback callback, int expected) {
            super(name, callback);
            done = new CountDownLatch(expected);
        }

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            String data = instruction.getData().getString("k", "-");
            seen.add(Thread.currentThread().getName() + ":" + instruction.what + "," + instruction.arg1 + ","
                    + instruction.arg2 + "," + instruction.obj + "," + data);
            done.countDown();
        }
    }

    @Test
    public void freeModeLogLinesAreWrittenByItsWorkerInTheOrderLogged() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        File log = new File(GlobalEnv.LOG_DIR + "freemode/free_mode.log");
        log.delete(); // another test's lines from earlier in this JVM
        FreeModeLog.logForce("Reward", "first");
        FreeModeLog.logForce("Reward", "second");

        String text = "";
        for (int i = 0; i < 100 && text.split("\n").length < 2; i++) {
            Thread.sleep(50);
            text = log.exists() ? new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8") : "";
        }
        String[] lines = text.split("\n");
        assertEquals(2, lines.length);
        // A time stamp, then tag and message, tab-separated.
        assertTrue(lines[0], lines[0].matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\tReward\tfirst"));
        assertTrue(lines[1], lines[1].endsWith("\tReward\tsecond"));
    }

    @Test
    public void instructionsRunInOrderOnTheNamedWorkerWithWhatTheyCarry() throws Exception {
        Recorder worker = new Recorder("SongScan", null, 3);
        try {
            worker.sendInstruction(worker.obtainInstruction(1, 10, 20, "a"));
            WorkInstruction withData = worker.obtainInstruction(2, "b");
            withData.getData().putString("k", "v");
            assertTrue(withData.send());
            worker.sendEmptyInstruction(3);

            assertTrue(worker.done.await(5, TimeUnit.SECONDS));
            assertEquals(Arrays.asList("SongScan:1,10,20,a,-", "SongScan:2,0,0,b,v", "SongScan:3,0,0,null,-"),
                    new ArrayList<>(worker.seen));
            // An instruction with no scheduler to go to is not sent.
            assertFalse(WorkInstruction.obtain().send());
            assertFalse(worker.sendInstruction(null));
        } finally {
            worker.quit();
        }
    }

    @Test
    public void aCallbackThatTakesAnInstructionKeepsItFromHandleInstruction() throws Exception {
        final List<Integer> taken = new CopyOnWriteArrayList<>();
        Recorder worker = new Recorder("Cb", instruction -> {
            taken.add(instruction.what);
            return instruction.what == 1;
        }, 1);
        try {
            worker.sendEmptyInstruction(1);
            worker.sendEmptyInstruction(2);
            assertTrue(worker.done.await(5, TimeUnit.SECONDS));
            assertEquals(Arrays.asList(1, 2), new ArrayList<>(taken));
            assertEquals(Arrays.asList("Cb:2,0,0,null,-"), new ArrayList<>(worker.seen));
        } finally {
            worker.quit();
        }
    }

    @Test
    public void pendingInstructionsCanBeDroppedByWhatByObjectOrAll() throws Exception {
        Recorder worker = new Recorder("Delayed", null, 1);
        try {
            Object mine = new Object();
            worker.sendEmptyInstructionDelayed(5, 60_000);
            worker.sendInstructionDelayed(worker.obtainInstruction(6, mine), 60_000);
            worker.sendInstructionDelayed(worker.obtainInstruction(6, "other"), 60_000);
            Runnable task = () -> { };
            worker.postDelayed(task, 60_000);
            assertTrue(worker.hasInstructions(5));

            worker.removeInstructions(5);
            assertFalse(worker.hasInstructions(5));

            // Only the instruction carrying that object goes.
            worker.removeInstructions(6, mine);
            assertTrue(worker.hasInstructions(6));

            worker.removeCallbacksAndInstructions(null);
            assertFalse(worker.hasInstructions(6));

            // What was dropped never runs; what is sent after still does.
            worker.sendEmptyInstruction(7);
            assertTrue(worker.done.await(5, TimeUnit.SECONDS));
            assertEquals(Arrays.asList("Delayed:7,0,0,null,-"), new ArrayList<>(worker.seen));
        } finally {
            worker.quit();
        }
    }
}
