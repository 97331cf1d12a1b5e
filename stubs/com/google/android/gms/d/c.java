// Stand-in for the Play services task-completion listener (short name c).
package com.google.android.gms.d;

public interface c<T> {
    void a(g<T> task);
}
