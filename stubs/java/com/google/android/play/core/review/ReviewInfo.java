// Stand-in for Play Core in-app review (not served here): the token of a review flow (it carries
// nothing).
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {
    }
}
