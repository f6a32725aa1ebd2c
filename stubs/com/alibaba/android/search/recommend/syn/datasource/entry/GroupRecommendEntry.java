/*
 * Stand-in for the search module's group-recommendation table, named in the IM database moves.
 */
package com.alibaba.android.search.recommend.syn.datasource.entry;

public class GroupRecommendEntry {
}
