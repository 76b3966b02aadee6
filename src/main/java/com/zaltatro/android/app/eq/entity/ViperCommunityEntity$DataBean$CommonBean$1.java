/*
 * Gson TypeToken subclass that captures ArrayList<Object> as a generic type.
 */
package com.zaltatro.android.app.eq.entity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ViperCommunityEntity$DataBean$CommonBean$1 extends TypeToken<ArrayList<Object>> {

}
