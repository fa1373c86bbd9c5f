/*
 * Wraps JGit to serve IGit for one local repository. init opens a Repository and a Git facade and
 * keeps both in fields that every other method reads, so init has to run first and close releases
 * both. Branch lookup scans the branch list for an exact ref name. differList turns each branch
 * name into that commit's root tree and asks JGit to diff the two trees. Checked JGit and IO
 * errors are rethrown as RuntimeException, and an unknown branch raises Git4jException.
 */
package com.github.houbb.git4j.core;

import com.github.houbb.git4j.api.IGit;
import com.github.houbb.git4j.exception.Git4jException;
import com.github.houbb.heaven.util.lang.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.RepositoryBuilder;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.AbstractTreeIterator;
import org.eclipse.jgit.treewalk.CanonicalTreeParser;

/**
 * JGit 实现方式
 */
public class JGitImpl implements IGit {

    /**
     * git 仓库
     */
    private Repository repository;

    /**
     * git
     */
    private Git git;

    /**
     * setGitDir expects the Git directory itself, such as project/.git, not the working tree;
     * setMustExist refuses a directory that holds no repository.
     * IOException is rethrown unchecked to match the interface.
     */
    @Override
    public synchronized Git init(final String gitDir) {
        try {
            repository = new RepositoryBuilder().setGitDir(new File(gitDir)).setMustExist(true).build();
            git = new Git(repository);
            return git;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public synchronized IGit close() {
        // The Git facade is closed first, then the repository it was built on.
        git.close();
        repository.close();
        return this;
    }

    @Override
    public List<Ref> branchList() {
        try {
            return git.branchList().call();
        } catch (GitAPIException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Ref branch(String branchName) {
        // A null or empty name returns null without reading any refs.
        if(StringUtil.isEmpty(branchName)) {
            return null;
        }
        // 遍历
        List<Ref> branchList = branchList();
        for(Ref ref : branchList) {
            // getName is the full ref name, so the caller must pass e.g. "refs/heads/dev"; "dev"
            // alone matches nothing and yields null.
            if(ref.getName().equals(branchName)) {
                return ref;
            }
        }
        return null;
    }

    @Override
    public Ref newBranch(String branchName) {
        try {
            // With no start point set, JGit branches from HEAD; an existing name makes call throw,
            // which surfaces here as RuntimeException.
            return git.branchCreate().setName(branchName).call();
        } catch (GitAPIException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<RevCommit> commitLogList(int maxCount) {
        try {
            final List<RevCommit> revCommitList = new ArrayList<>();
            // The walk starts at HEAD, newest first; with maxCount 5 the list holds at most the 5
            // latest commits, and it is copied so callers get a plain list.
            final Iterable<RevCommit> commitIterable =
                    git.log().setMaxCount(maxCount).call();
            for(RevCommit commit : commitIterable) {
                revCommitList.add(commit);
            }
            return revCommitList;
        } catch (GitAPIException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<DiffEntry> differList(String oldBranchName,
                                      String newBranchName) {
        try {
            // Entries describe how the new branch's tree differs from the old one, so swapping the
            // arguments reverses adds and deletes.
            return git.diff()
                    .setOldTree(prepareTreeParser(oldBranchName))
                    .setNewTree(prepareTreeParser(newBranchName))
                    .call();
        } catch (GitAPIException e) {
            throw new RuntimeException(e);
        }
    }

    private AbstractTreeIterator prepareTreeParser(final String branch) {
        try {
            // from the commit we can build the tree which allows us to construct the TreeParser
            Ref head = branch(branch);
            // Raised here so an unknown branch fails with its name instead of a null dereference
            // below.
            if(head == null) {
                throw new Git4jException("Branch not found: " + branch);
            }
            RevWalk walk = new RevWalk(repository);
            RevCommit commit = walk.parseCommit(head.getObjectId());
            RevTree tree = walk.parseTree(commit.getTree().getId());
            CanonicalTreeParser treeParser = new CanonicalTreeParser();
            // reset reads the tree through the reader, so the reader can close right after.
            try (ObjectReader reader = repository.newObjectReader()) {
                treeParser.reset(reader, tree.getId());
            }
            // Frees the walk's parsed objects.
            walk.dispose();
            return treeParser;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
