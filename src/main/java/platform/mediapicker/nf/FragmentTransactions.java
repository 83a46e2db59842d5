/*
 * Removes a batch of fragments in one transaction that plays the given enter and exit animations.
 */
package platform.mediapicker.nf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 文件描述：Fragment 事务类
 */
public class FragmentTransactions {
    /**
     * 替换动画效果
     * @param fragmentManager FragmentManager
     * @param enter 入场动画
     * @param exit 出场动画
     * @param fragments
     */
    public static void replaceFragments(FragmentManager fragmentManager,
                                        @androidx.annotation.AnimatorRes @androidx.annotation.AnimRes int enter,
                                        @androidx.annotation.AnimatorRes @androidx.annotation.AnimRes int exit,
                                        Fragment... fragments) {
        // A null manager or a null array returns without starting a transaction; null elements are
        // skipped, and an empty array still commits an empty transaction.
        if (fragmentManager == null || fragments == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().setCustomAnimations(enter, exit);
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
        }
        // commit() runs the transaction later on the main thread and throws IllegalStateException
        // if the activity has already saved its state.
        fragmentTransaction.commit();
    }
}
