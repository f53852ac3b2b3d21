package com.stub.server;

/** Server calls of the stub (not part of the app). */
final class StartCalls {
    private StartCalls() {
    }

    static void register(StubServer s) {
    }
}
