package com.obdalix.videograber.models;

/**
 * Element type of PaginationAdapter2.movieResults; no member of it is read.
 */
public class Result {
}
