/*
 * Integration tests that run against the Spring context and the database. Each test saves rows
 * through the db services, then checks that every finder returns exactly the expected ids. Rows
 * use unique(...) strings and uniqueInt() numbers, so runs sharing one database do not see each
 * other's rows. Finders that search a time window get dates from ownSecond(). The keys and set
 * helpers reduce results to ids: a list where the finder's order is asserted, a set where it is
 * not.
 */
package com.valrevan.sms;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.db.domain.MmsFileRelation;
import com.valrevan.sms.db.domain.MmsModel;
import com.valrevan.sms.db.domain.MmsModelAudit;
import com.valrevan.sms.db.domain.MmsUserFile;
import com.valrevan.sms.db.domain.UserVoiceFile;
import com.valrevan.sms.db.domain.UserVoiceFileUpload;
import com.valrevan.sms.db.domain.VoiceCdr;
import com.valrevan.sms.db.service.MmsFileRelationService;
import com.valrevan.sms.db.service.MmsModelAuditService;
import com.valrevan.sms.db.service.MmsModelService;
import com.valrevan.sms.db.service.MmsUserFileService;
import com.valrevan.sms.db.service.UserVoiceFileService;
import com.valrevan.sms.db.service.UserVoiceFileUploadService;
import com.valrevan.sms.db.service.VoiceCdrService;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * J30: voice CDRs, voice files and uploads, MMS models, their audits, file relations and user files
 * are saved and found.
 */
public class AssetTest extends ContextTest {

    @Autowired
    private VoiceCdrService voiceCdrService;
    @Autowired
    private UserVoiceFileService userVoiceFileService;
    @Autowired
    private UserVoiceFileUploadService uploadService;
    @Autowired
    private MmsModelService mmsModelService;
    @Autowired
    private MmsModelAuditService auditService;
    @Autowired
    private MmsFileRelationService relationService;
    @Autowired
    private MmsUserFileService mmsUserFileService;

    /**
     * Maps rows to keys in the rows' own order, so comparing with a list also checks the order the
     * finder returned.
     */
    private static <T, K> List<K> keys(List<T> rows, Function<T, K> key) {
        return rows.stream().map(key).collect(Collectors.toList());
    }

    @SafeVarargs
    private static <T> Set<T> set(T... items) {
        return new HashSet<>(asList(items));
    }

    /** A second of the past no other run uses, so time-window finders see only this run's rows. */
    private static Date ownSecond() {
        // The constant is a fixed base in milliseconds. Adding uniqueInt() whole seconds gives
        // each call its own second; for example, uniqueInt() 5 gives base + 5000 ms.
        return new Date(1000000000000L + uniqueInt() * 1000L);
    }

    /**
     * Builds an unsaved CDR lasting 30 s: the stop time is start + 30000 ms, matching holdTime 30.
     * The assertions identify rows by flowNo.
     */
    private VoiceCdr cdr(String account, Date start, long flowNo) {
        VoiceCdr cdr = new VoiceCdr();
        cdr.setSpAccount(account);
        cdr.setPhone("13900000000");
        cdr.setStartTime(start);
        cdr.setStopTime(new Date(start.getTime() + 30000));
        cdr.setHoldTime(30);
        cdr.setCallLevel(1);
        cdr.setFlowNo(flowNo);
        return cdr;
    }

    @Test
    public void voiceCdrsAndVoiceFilesAreSavedAndFound() {
        String account = unique("acc");
        Date from = ownSecond();
        Date to = new Date(from.getTime() + 60000);
        // Four CDRs are saved. Flows 1 and 2 lie inside the window, flow 3 is exactly at `to`, and
        // flow 4 belongs to another account, so only 2 and 1 may come back.
        voiceCdrService.batchInsert(asList(cdr(account, from, 1L), cdr(account, new Date(from.getTime() + 1000), 2L),
                cdr(account, to, 3L), cdr(unique("acc"), from, 4L)));
        // the window holds its start, not its end; newest id first
        assertEquals(asList(2L, 1L), keys(voiceCdrService.getByAccount(account, from, to), VoiceCdr::getFlowNo));

        // A fresh own second, so the time finder sees only the two files saved here.
        Date created = ownSecond();
        UserVoiceFile file = new UserVoiceFile();
        file.setId(unique("vf"));
        file.setCreateTime(created);
        UserVoiceFile other = new UserVoiceFile();
        other.setId(unique("vf"));
        other.setCreateTime(created);
        // other differs from file only by type 1. Since findByTime expects only file, that finder
        // is shown to leave type-1 files out.
        other.setType(1);
        userVoiceFileService.save(file);
        userVoiceFileService.save(other);
        assertEquals(file.getId(), userVoiceFileService.findUserVoiceFile(file.getId()).getId());
        // An id that has no row is simply missing from the result; it does not cause an error.
        assertEquals(asList(file.getId()), keys(userVoiceFileService.findUserVoiceFileList(
                new String[] {file.getId(), unique("none")}), UserVoiceFile::getId));
        // Start and end are both `created`, and file is still found, so this window includes rows
        // at its end.
        assertEquals(asList(file.getId()), keys(userVoiceFileService.findByTime(created, created, 0, 10), UserVoiceFile::getId));
        userVoiceFileService.deleteFile(asList(file, other));
        assertNull(userVoiceFileService.findUserVoiceFile(file.getId()));

        UserVoiceFileUpload upload = new UserVoiceFileUpload();
        upload.setId(unique("up"));
        uploadService.save(upload);
        assertEquals(asList(upload.getId()), keys(uploadService.findUserVoiceFileList(new String[] {upload.getId()}),
                UserVoiceFileUpload::getId));
        assertEquals(upload.getId(), uploadService.findUserVoiceFile(upload.getId()).getId());
        uploadService.deleteFile(asList(upload));
        // After deletion the list finder returns an empty list, not null.
        assertEquals(emptyList(), uploadService.findUserVoiceFileList(new String[] {upload.getId()}));
    }

    /**
     * Returns what save returns, so the generated id can be read from the result.
     */
    private MmsModel model(int user, String title, int delMark, Date audited, int pushMark) {
        MmsModel m = new MmsModel();
        m.setUserId(user);
        m.setTitle(title);
        m.setDelMark(delMark);
        m.setAuditingTime(audited);
        m.setStatusPushMark(pushMark);
        return mmsModelService.save(m);
    }

    /**
     * Returns the saved audit so its generated id can be compared.
     */
    private MmsModelAudit audit(int model, int channel, String sideId, int delMark) {
        MmsModelAudit a = new MmsModelAudit();
        a.setModelId(model);
        a.setChannelId(channel);
        a.setChannelSideModelId(sideId);
        a.setDelMark(delMark);
        return auditService.save(a);
    }

    @Test
    public void mmsModelsAuditsRelationsAndUserFilesAreSavedAndFound() {
        int user = uniqueInt();
        // The audit time is 365 * 86400000 ms, one year, ahead of now.
        Date audited = new Date(System.currentTimeMillis() + 365 * 86400000L);
        MmsModel kept = model(user, "t1", 0, audited, 0);
        MmsModel pushed = model(user, "t2", 0, audited, 1);
        // deleted shares title t1 with kept but has delete mark 1. The two user finders below are
        // shown to skip it.
        MmsModel deleted = model(user, "t1", 1, audited, 0);
        assertEquals("t1", mmsModelService.findById(kept.getId()).getTitle());
        assertEquals(set(kept.getId(), pushed.getId()), new HashSet<>(keys(mmsModelService.findByUserId(user), MmsModel::getId)));
        assertEquals(asList(kept.getId()), keys(mmsModelService.findByUserIdAndTitle(user, "t1"), MmsModel::getId));
        // Passing a time one second before the audit time returns models with push mark 0,
        // including the deleted one, and leaves out the one with mark 1. Other runs' rows may also
        // appear, so only contains checks are made.
        List<Integer> toPush = keys(mmsModelService.findByAuditingTimeAndPushMark(new Date(audited.getTime() - 1000)), MmsModel::getId);
        assertTrue(toPush.contains(kept.getId()) && toPush.contains(deleted.getId()) && !toPush.contains(pushed.getId()));

        int channel = uniqueInt();
        int otherChannel = uniqueInt();
        String sideId = unique("side");
        MmsModelAudit a = audit(kept.getId(), channel, sideId, 0);
        MmsModelAudit b = audit(kept.getId(), otherChannel, sideId, 0);
        // This audit repeats a's channel and side id with delete mark 1. findByModelId and the
        // channel finder both leave it out.
        audit(kept.getId(), channel, sideId, 1);
        assertEquals(channel, (int) auditService.findById(a.getId()).getChannelId());
        assertEquals(set(a.getId(), b.getId()), new HashSet<>(keys(auditService.findByModelId(kept.getId()), MmsModelAudit::getId)));
        assertEquals(asList(a.getId()), keys(auditService.findByChannelIdAndChannelSideModelId(channel, sideId), MmsModelAudit::getId));
        // audits on the channels of one channel group (mms_channel_and_group)
        int group = uniqueInt();
        // Only otherChannel joins the group, so the group finder returns b alone, and an unknown
        // group gives an empty list.
        jdbc.update("insert into mms_channel_and_group (id, group_id, channel_id, priority_index) values (?, ?, ?, 0)",
                uniqueInt(), group, otherChannel);
        assertEquals(asList(b.getId()), keys(auditService.findByModelIdAndChannelGroupId(kept.getId(), group), MmsModelAudit::getId));
        assertEquals(emptyList(), auditService.findByModelIdAndChannelGroupId(kept.getId(), uniqueInt()));

        Date created = ownSecond();
        MmsUserFile file = new MmsUserFile();
        file.setId(unique("mf"));
        file.setCreateTime(created);
        MmsUserFile video = new MmsUserFile();
        video.setId(unique("mf"));
        video.setCreateTime(created);
        // video has media type 2. findByTime expects only file, while the id-list finder returns
        // both.
        video.setMediaType(2);
        mmsUserFileService.save(file);
        mmsUserFileService.save(video);
        assertEquals(asList(file.getId()), keys(mmsUserFileService.findByTime(created, created, 0, 10), MmsUserFile::getId));
        assertEquals(2, mmsUserFileService.findMmsUserFileList(new String[] {file.getId(), video.getId()}).size());
        assertEquals(file.getId(), mmsUserFileService.findMmsUserFile(file.getId()).getId());

        MmsFileRelation relation = new MmsFileRelation();
        relation.setChannelId(channel);
        relation.setMmsUserFileId(file.getId());
        relation.setChannelSideFileId(unique("cf"));
        relation = relationService.save(relation);
        assertEquals(relation.getChannelSideFileId(), relationService.findById(relation.getId()).getChannelSideFileId());
        assertEquals(asList(relation.getId()), keys(relationService.findByChannelIdAndMmsUserFileId(channel, file.getId()), MmsFileRelation::getId));
        // The relation is tied to `channel`, so the same file under otherChannel finds nothing.
        assertEquals(emptyList(), relationService.findByChannelIdAndMmsUserFileId(otherChannel, file.getId()));

        mmsUserFileService.deleteFile(asList(file, video));
        assertFalse(mmsUserFileService.findMmsUserFileList(new String[] {file.getId()}).iterator().hasNext());
    }
}
