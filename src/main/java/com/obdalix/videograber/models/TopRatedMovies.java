package com.obdalix.videograber.models;

/**
 * Response of MovieService.getTopRatedMovies; no member of it is read.
 */
public class TopRatedMovies {
}
