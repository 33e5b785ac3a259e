// Stand-in for the ironSource mediation SDK (no ad server here): only what IronSourceAgent calls.
package com.ironsource.mediationsdk.model;

public class Placement {
}
