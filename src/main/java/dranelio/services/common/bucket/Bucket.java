/*
 * Groups elements by their group key into per-key lists and records each distinct key in a
 * separate list, in the order keys first appear. Every add marks the data unsorted. Reading the
 * map sorts each group's list by its elements' sort keys, and reading the key list sorts the keys.
 * Both sorts use the one String comparator given at construction, which is natural string order by
 * default. Sorting happens in place on the stored collections, which are returned directly.
 */
package dranelio.services.common.bucket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bucket<T> {
    private static Comparator<String> defaultComparator = new Comparator<String>() {
        @Override
        public int compare(String s1, String s2) {
            return s1.compareTo(s2);
        }
    };

    private boolean mapSorted = true;
    private Map<String, List<BucketElement<T>>> mapList = new HashMap<>();

    private boolean groupKeyListSorted = true;
    private List<String> groupKeyList = new ArrayList<>();

    private Comparator<String> comparator;

    public Bucket() {
        this(defaultComparator);
    }

    public Bucket(Comparator<String> comparator) {
        this.comparator = comparator;
    }

    /**
     * A group key is appended to the key list only the first time it is seen, so that list holds
     * each key once. A repeated key just extends the list already stored for it.
     */
    public void add(BucketElement<T> element) {
        mapSorted = false;

        if (mapList.containsKey(element.getGroupKey())) {
            mapList.get(element.getGroupKey()).add(element);
        } else {
            groupKeyListSorted = false;
            groupKeyList.add(element.getGroupKey());

            List<BucketElement<T>> elementList = new ArrayList<>();
            elementList.add(element);

            mapList.put(element.getGroupKey(), elementList);
        }
    }

    public Map<String, List<BucketElement<T>>> getBucketMap() {
        if (!mapSorted) {
            sortBuckets();
        }

        return mapList;
    }

    public List<String> getGroupKeyList() {
        if (!groupKeyListSorted) {
            sortGroupKeyList();
        }

        return groupKeyList;
    }

    /**
     * Applies the comparator to element sort keys, the same comparator the key list uses on group
     * keys. For example, sort keys "b" and "a" in one group come back as "a", "b". Groups are
     * never reordered against each other here.
     */
    private void sortBuckets() {
        for (List<BucketElement<T>> elementList : mapList.values()) {
            Collections.sort(elementList, getBucketElementComparator());
        }

        mapSorted = true;
    }

    private void sortGroupKeyList() {
        Collections.sort(groupKeyList, comparator);
    }

    private Comparator<BucketElement<T>> getBucketElementComparator() {
        return new Comparator<BucketElement<T>>() {
            @Override
            public int compare(BucketElement<T> it1, BucketElement<T> it2) {
                return comparator.compare(it1.getSortKey(), it2.getSortKey());
            }
        };
    }
}
