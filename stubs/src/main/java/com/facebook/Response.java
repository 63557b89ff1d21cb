// Stand-in for the Facebook SDK (no network, no real sign-in or sharing): see README, "Stand-ins".
package com.facebook;

/**
 * The answer to a Request; the stand-in's carries nothing.
 */
public class Response {
}
