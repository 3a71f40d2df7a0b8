// Part of the backend stand-in (see BackendServer): the electric calls.
package backend;

class ElectricApi {
    static void register(BackendServer s) {
    }

    /** total, online, offline, alarm, fault of this kind of device, counted from the store. */
    static int[] counts(Store st) {
        return new int[5];
    }
}
