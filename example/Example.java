/*
 * Prints the branches, the latest commits and the diff entries between two refs of the repository
 * whose .git directory is args[0], then closes the GitBs.
 */
import com.github.houbb.git4j.bs.GitBs;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevCommit;

/**
 * 示例：java Example path/to/.git refs/heads/master refs/heads/dev
 */
public class Example {

    public static void main(String[] args) {
        GitBs gitBs = GitBs.newInstance(args[0]);
        for (Ref ref : gitBs.branchList()) {
            System.out.println("branch: " + ref.getName());
        }
        for (RevCommit commit : gitBs.commitLogList(5)) {
            System.out.println("commit: " + commit.getName() + " " + commit.getShortMessage());
        }
        // args[1] and args[2] are the old and new refs and must be full names such as
        // refs/heads/master.
        for (DiffEntry entry : gitBs.differList(args[1], args[2])) {
            System.out.println("diff: " + entry.getChangeType() + " " + entry.getOldPath() + " -> " + entry.getNewPath());
        }
        gitBs.close();
    }

}
