package com.stub.server;

/** Server calls of the stub (not part of the app). */
final class FoundationCalls {
    private FoundationCalls() {
    }

    static void register(StubServer s) {
    }
}
