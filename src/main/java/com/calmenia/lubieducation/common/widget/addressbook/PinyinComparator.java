/*
 * Sorts friends by their sort letters through LetterComparator, treating a missing letter as "#"
 * so those entries go last.
 */
package com.calmenia.lubieducation.common.widget.addressbook;

import com.calmenia.lubieducation.qecharts.bean.FriendList;

import java.util.Comparator;

/**
 * 好友按首字母排序，"#" 在最后
 */
public class PinyinComparator implements Comparator<FriendList> {

    /**
     * It holds no state, so one instance serves every comparison.
     */
    private final LetterComparator letters = new LetterComparator();

    @Override
    public int compare(FriendList o1, FriendList o2) {
        String s1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String s2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        return letters.compare(s1, s2);
    }
}
