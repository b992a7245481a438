/*
 * Runs a background loop that ticks once a second and, every m_time ticks, sends an empty message
 * with what 0 to the given handler. A call to setStop from another thread ends the loop.
 */
package com.dorronix.sdk;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimeThreadUtils extends Thread {

        private final int m_time;
        private final Handler m_handler;
        int num = 0;
        /**
         * Atomic, so a stop flag set on another thread is seen by the loop.
         */
        private AtomicBoolean running = new AtomicBoolean(true);

        public TimeThreadUtils(int time, final Handler handler) {
            this.m_time = time;
            this.m_handler = handler;
        }

        public void setStop() {
            running.set(false);
        }

        @Override
        public void run() {
            try {
                // The flag is checked only after each sleep, so stopping can lag by up to about a
                // second.
                while (running.get()) {
                    Thread.sleep(1000);
                    num += 1;
                    // With m_time 15, a message goes out at second 15 and the counter resets, so
                    // the next goes out at second 30. With m_time 1 or less, a message goes out
                    // every second.
                    if (num >= m_time) {
                        num = 0;
                        if (m_handler != null) {
                            m_handler.sendEmptyMessage(0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
