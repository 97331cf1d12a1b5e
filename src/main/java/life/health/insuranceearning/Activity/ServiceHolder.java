/*
 * Holds a single PreferenceStore instance in a package-visible field.
 */
package life.health.insuranceearning.Activity;

import life.health.insuranceearning.Service.PreferenceStore;

public final class ServiceHolder
{
    PreferenceStore service = new PreferenceStore();
}
