// Stand-in for the androidx.databinding.DataBindingComponent interface that the data-binding
// compiler of an Android Gradle build generates for the app; no such compiler runs here. The app
// declares no instance binding adapters, so the generated interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
