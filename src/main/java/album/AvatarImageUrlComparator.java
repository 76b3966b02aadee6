/*
 * Orders entries by time string in descending char order over the shorter length: "124" sorts
 * before "123", and "12" equals "123" because the shared prefix matches.
 */
package album;

import java.util.Comparator;

public class AvatarImageUrlComparator implements Comparator<AvatarFullScreenImageUrl>{

    @Override
    public int compare(AvatarFullScreenImageUrl o1, AvatarFullScreenImageUrl o2) {
        int n = Math.min(o1.getTimeStr().length(), o2.getTimeStr().length());
        char s1[] = o1.getTimeStr().toCharArray();
        char s2[] = o2.getTimeStr().toCharArray();
        for (int i = 0; i < n; i++) {
            if (s1[i] > s2[i])
                return -1;
            if (s1[i] < s2[i])
                return 1;
        }
        return 0;
    }

}
