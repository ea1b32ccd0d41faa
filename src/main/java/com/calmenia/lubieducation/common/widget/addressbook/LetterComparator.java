/*
 * Orders index letters by plain String comparison, except that "#" sorts after every other value
 * and equals itself.
 */
package com.calmenia.lubieducation.common.widget.addressbook;

import java.util.Comparator;

/**
 * 索引字母排序：A-Z，"#" 在最后
 */
public class LetterComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        if ("#".equals(o1)) return "#".equals(o2) ? 0 : 1;
        if ("#".equals(o2)) return -1;
        return o1.compareTo(o2);
    }
}
