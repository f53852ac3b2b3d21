package com.stub.server;

/** Server calls of the stub (not part of the app). */
final class AccountCalls {
    private AccountCalls() {
    }

    static void register(StubServer s) {
    }
}
