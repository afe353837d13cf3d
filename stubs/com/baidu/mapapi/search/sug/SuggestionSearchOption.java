// Stand-in for the Baidu search SDK: a place-name suggestion query.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword;

    /** The stand-in knows no places, so the city does not narrow anything. */
    public SuggestionSearchOption city(String city) {
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
