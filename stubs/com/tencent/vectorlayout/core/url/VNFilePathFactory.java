// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// makes a card's VLFilePath from its URL path ("/a/b" -> a/b; "." steps dropped, ".." steps go up one level). A path
// read against a parent card (VLCardUrl prefixes every URL with '/', so absolute and relative look alike) is taken
// from the parent's directory: "/c" is a sibling, "/../c" one level higher.
package com.tencent.vectorlayout.core.url;

import java.util.ArrayList;
import java.util.List;

public final class VNFilePathFactory {
    private VNFilePathFactory() {
    }

    public static VLFilePath getAbsoluteFilePath(String path) {
        List<String> out = new ArrayList<>();
        for (String s : split(path)) {
            if ("..".equals(s)) {
                if (!out.isEmpty()) {
                    out.remove(out.size() - 1);
                }
            } else {
                out.add(s);
            }
        }
        return new VLFilePath(out);
    }

    public static VLFilePath getFilePath(String path, VLFilePath parent) {
        List<String> segments = split(path);
        int upLevel = 1;
        int i = 0;
        while (i < segments.size() && "..".equals(segments.get(i))) {
            upLevel++;
            i++;
        }
        List<String> rest = new ArrayList<>();
        for (; i < segments.size(); i++) {
            String s = segments.get(i);
            if ("..".equals(s)) {
                if (!rest.isEmpty()) {
                    rest.remove(rest.size() - 1);
                }
            } else {
                rest.add(s);
            }
        }
        return parent.convertRelative(upLevel, new VLFilePath(rest));
    }

    private static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        if (path == null) {
            return out;
        }
        for (String s : path.split("/")) {
            if (!s.isEmpty() && !".".equals(s)) {
                out.add(s);
            }
        }
        return out;
    }
}
