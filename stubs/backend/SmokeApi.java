// Part of the backend stand-in (see BackendServer): the smoke calls.
package backend;

class SmokeApi {
    static void register(BackendServer s) {
    }

    /** total, online, offline, alarm, fault of this kind of device, counted from the store. */
    static int[] counts(Store st) {
        return new int[5];
    }
}
