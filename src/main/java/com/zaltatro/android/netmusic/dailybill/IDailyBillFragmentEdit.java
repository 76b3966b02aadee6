package com.zaltatro.android.netmusic.dailybill;

public interface IDailyBillFragmentEdit {
}
