package com.tencent.tmachine;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int stack_tracer_destroy_failed = 2131757204;
        public static int stack_tracer_disable_failed = 2131757205;
        public static int stack_tracer_enable_failed = 2131757206;
        public static int stack_tracer_init_failed = 2131757207;
        public static int thread_tracer_start_failed = 2131757257;
        public static int thread_tracer_stop_failed = 2131757258;
    }
}
