/*
 * Checks GitBs against a small real repository that is rebuilt before each test in a fresh
 * temporary folder and closed after it. setUp writes files and commits through JGit, then gives
 * GitBs the path of the .git directory. Each test reads branches, commits or diffs through GitBs
 * and compares them with what setUp made.
 */
package com.github.houbb.git4j.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.github.houbb.git4j.exception.Git4jException;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevCommit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job of GitBs, on a repository made with JGit: master holds a.txt and b.txt; dev then
 * modifies b.txt and adds c.txt in "two", and deletes a.txt in "three". HEAD stays on dev.
 */
public class GitBsTest {

    /**
     * Each test gets a new empty directory that is deleted afterwards, so repositories never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GitBs gitBs;

    private String gitDir;

    @Before
    public void setUp() throws Exception {
        File dir = folder.getRoot();
        // The initial branch is fixed as master so the ref names in the assertions do not depend
        // on local git defaults.
        try (Git git = Git.init().setDirectory(dir).setInitialBranch("master").call()) {
            write(dir, "a.txt", "a");
            write(dir, "b.txt", "b");
            commit(git, "one");
            // dev starts at commit "one", and the later commits land only on dev, so master keeps
            // a.txt and b.txt.
            git.checkout().setCreateBranch(true).setName("dev").call();
            write(dir, "b.txt", "b2");
            write(dir, "c.txt", "c");
            commit(git, "two");
            // rm stages the deletion itself, so the next commit records a.txt as removed.
            git.rm().addFilepattern("a.txt").call();
            commit(git, "three");
        }
        gitDir = new File(dir, ".git").getPath();
        gitBs = GitBs.newInstance(gitDir);
    }

    @After
    public void tearDown() {
        gitBs.close();
    }

    @Test
    public void branchListHoldsBothBranches() {
        // List equality also checks order, so dev is expected before master.
        assertEquals(List.of("refs/heads/dev", "refs/heads/master"), names(gitBs.branchList()));
        // The fluent gitDir-then-init path must give the same branches as newInstance.
        GitBs built = new GitBs().gitDir(gitDir).init();
        assertEquals(List.of("refs/heads/dev", "refs/heads/master"), names(built.branchList()));
        built.close();
    }

    @Test
    public void branchIsFoundByFullRefNameOnly() {
        assertEquals("refs/heads/master", gitBs.branch("refs/heads/master").getName());
        // Lookups that miss, with an empty name or a short name, give null instead of throwing.
        assertNull(gitBs.branch(""));
        assertNull(gitBs.branch("master"));
    }

    @Test
    public void newBranchIsListed() {
        assertEquals("refs/heads/feature", gitBs.newBranch("feature").getName());
        assertTrue(names(gitBs.branchList()).contains("refs/heads/feature"));
    }

    @Test
    public void commitLogListGivesAtMostMaxCountNewestFirst() {
        List<String> messages = gitBs.commitLogList(2).stream()
                .map(RevCommit::getShortMessage).collect(Collectors.toList());
        // Three commits exist and maxCount is 2, so "one" is left out.
        assertEquals(List.of("three", "two"), messages);
    }

    @Test
    public void differListGoesFromOldBranchToNew() {
        Map<String, DiffEntry.ChangeType> changes = new HashMap<>();
        for (DiffEntry entry : gitBs.differList("refs/heads/master", "refs/heads/dev")) {
            // JGit gives a deleted file /dev/null as its new path, so the old path is used as the
            // key.
            String path = entry.getChangeType() == DiffEntry.ChangeType.DELETE
                    ? entry.getOldPath() : entry.getNewPath();
            changes.put(path, entry.getChangeType());
        }
        assertEquals(Map.of("a.txt", DiffEntry.ChangeType.DELETE,
                "b.txt", DiffEntry.ChangeType.MODIFY,
                "c.txt", DiffEntry.ChangeType.ADD), changes);
    }

    @Test(expected = Git4jException.class)
    public void differListRefusesShortBranchName() {
        // Unlike branch(), a short name here throws Git4jException.
        gitBs.differList("master", "refs/heads/dev");
    }

    @Test(expected = IllegalArgumentException.class)
    public void newInstanceRefusesEmptyDirectory() {
        GitBs.newInstance("");
    }

    @Test(expected = RuntimeException.class)
    public void newInstanceRefusesDirectoryWithoutRepository() {
        // The root holds the work tree with .git beneath it, yet it is refused, so the argument
        // must be the .git directory itself.
        GitBs.newInstance(folder.getRoot().getPath());
    }

    private static List<String> names(List<Ref> refs) {
        return refs.stream().map(Ref::getName).collect(Collectors.toList());
    }

    private static void write(File dir, String name, String content) throws Exception {
        Files.writeString(new File(dir, name).toPath(), content);
    }

    private static void commit(Git git, String message) throws Exception {
        git.add().addFilepattern(".").call();
        // A fixed author and committer keep the commits independent of the machine's git config.
        git.commit().setMessage(message).setAuthor("t", "t@t").setCommitter("t", "t@t").call();
    }

}
