/*
 * Gson type token that captures ArrayList<List<Integer>> so the generic type survives erasure when
 * parsing.
 */
package com.zaltatro.segue.protocol;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

class GetKrcSegmentProtocol$1$1 extends TypeToken<ArrayList<List<Integer>>> {

            }
