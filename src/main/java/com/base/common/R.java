package com.base.common;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int fade_in = 2130772010;
        public static final int fade_out = 2130772011;

        private anim() {
        }
    }

    public static final class xml {
        public static final int allocation = 2131886080;

        private xml() {
        }
    }
}
