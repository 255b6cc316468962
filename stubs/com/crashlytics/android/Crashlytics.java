// Stand-in for the Crashlytics crash reporting kit: there is no crash service to report to.
package com.crashlytics.android;

public class Crashlytics {
}
