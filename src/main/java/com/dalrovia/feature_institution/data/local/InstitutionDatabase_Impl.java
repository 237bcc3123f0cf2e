/*
 * Defines the on-device SQLite schema of the institution data store through Room. The schema has
 * twenty-eight feature tables, three unique indices and Room's one-row master table that holds the
 * schema identity hash. createOpenDelegate hands Room the callbacks it drives while opening the
 * file: createAllTables builds a fresh schema, dropAllTables clears it for a destructive rebuild,
 * onPreMigrate and onOpen bracket migration and start-up, and onValidateSchema compares every
 * table, column by column, with what is really on disk. The same twenty-eight table names are
 * repeated in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so adding, removing or renaming a table means changing all five together. The
 * single DAO is built lazily, once per database instance, and shared by every caller.
 */
package com.dalrovia.feature_institution.data.local;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteKt;

import com.dalrovia.feature_institution.data.local.dao.InstitutionDao;
import com.dalrovia.feature_institution.data.local.dao.InstitutionDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that Room instantiates for InstitutionDatabase. It supplies the schema
 * callbacks, the list of tables whose writes are observed, the converter and migration
 * bookkeeping, and the DAO instance. The suppressed warnings cover the raw generic maps and
 * deprecated Room members used below; removing the annotation changes only warnings, not
 * behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InstitutionDatabase_Impl extends InstitutionDatabase {
  // Cached DAO, null until the first institutionDao() call. It is volatile so that a thread
  // reading it outside the lock in institutionDao() sees either null or a fully constructed
  // InstitutionDao_Impl, never a partly built one. The double-checked pattern in that method
  // depends on this; without volatile, a thread could take the unlocked fast path and receive an
  // object whose fields are not yet visible to it.
  private volatile InstitutionDao _institutionDao;

  // Builds the delegate that Room consults each time the database file is opened. Room compares
  // the stored version and identity hash with the values given here, then chooses to create,
  // migrate or open the file as is. After creating or migrating, it calls onValidateSchema so that
  // a file whose tables differ from this description is never handed to the DAO.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument, 45, is the schema version that Room compares with the version stored in
    // the file to decide between creating, migrating and plainly opening. The second string is the
    // identity hash that createAllTables writes into room_master_table, and Room compares the
    // stored row with it on every open. The third string is the legacy form of the hash, which
    // Room also accepts when the stored row does not match the second.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(45, "693cf9f38a00103997d49f959305d628", "a022ef5ecf785fa7b4fa069137585f19") {
      // Room calls this on a file with no schema yet, and again after dropAllTables during a
      // destructive rebuild. It creates every feature table, then the three unique indices, each
      // right after its table, and writes the identity hash last. Every statement uses IF NOT
      // EXISTS, so a table that already exists keeps its old shape instead of raising an error.
      // Any such leftover difference is caught later by onValidateSchema rather than here.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // workspaces is the only table here with a composite primary key: a row is identified by
        // the pair (workspace_id, workspace_role). The same workspace_id can therefore appear once
        // per role. For example, ('w1', 'A') and ('w1', 'B') coexist, while a second ('w1', 'A')
        // conflicts. The table keeps last_synced_at but has no sync_state column, unlike most
        // tables below.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `workspaces` (`workspace_id` TEXT NOT NULL, `workspace_role` TEXT NOT NULL, `workspace_sub_role` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `parent_organization_name` TEXT, `parent_org_logo_url` TEXT, `parent_org_logo_local_path` TEXT, `parent_org_email` TEXT, `parent_org_mobile` TEXT, `parent_org_active_session_id` TEXT NOT NULL, `parent_org_active_session_name` TEXT, `parent_org_website_url` TEXT, `parent_org_latitude` REAL, `parent_org_longitude` REAL, `child_organization_id` TEXT, `child_organization_name` TEXT, `child_org_logo_url` TEXT, `child_org_logo_local_path` TEXT, `child_org_email` TEXT, `child_org_mobile_number` TEXT, `child_org_alternate_mobile` TEXT, `child_org_active_session_id` TEXT, `child_org_active_session_name` TEXT, `child_org_address_line1` TEXT, `child_org_address_line2` TEXT, `child_org_city` TEXT, `child_org_state` TEXT, `child_org_pincode` TEXT, `staff_id` TEXT, `student_id` TEXT, `guardian_id` TEXT, `role_display_name` TEXT, `role_mobile_number` TEXT, `role_image_url` TEXT, `role_image_local_path` TEXT, `is_approved` INTEGER NOT NULL, `approved_by` TEXT, `approved_at` TEXT, `is_active_now` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, PRIMARY KEY(`workspace_id`, `workspace_role`))");
        // Keyed by organization_id alone, so each organization has at most one setup row, and a
        // second insert for the same id conflicts. The six columns ending in _json are TEXT NOT
        // NULL. SQLite stores them as plain strings and never inspects their content, so an empty
        // structure must still be written as some non-null string, and malformed content is only
        // noticed by whatever code reads it back.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_child_org_setups` (`organization_id` TEXT NOT NULL, `organization_name` TEXT, `email` TEXT, `mobile_number` TEXT, `alternate_mobile_number` TEXT, `address_line1` TEXT, `address_line2` TEXT, `city` TEXT, `state` TEXT, `pincode` TEXT, `session_id` TEXT NOT NULL, `session_name` TEXT NOT NULL, `boards_json` TEXT NOT NULL, `mediums_json` TEXT NOT NULL, `languages_json` TEXT NOT NULL, `class_structure_json` TEXT NOT NULL, `periods_json` TEXT NOT NULL, `fees_structure_json` TEXT NOT NULL, `is_setup_complete` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`organization_id`))");
        // Buses are scoped by parent_organization_id, not organization_id. The insurance, fitness
        // and pollution groups each keep an expiry date, a remote URL and a local path, all
        // nullable TEXT. last_location_updated_at is a nullable INTEGER, separate from the NOT
        // NULL last_synced_at, so a bus can exist with no position ever recorded.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_buses` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `bus_number` TEXT NOT NULL, `bus_name` TEXT, `route_name` TEXT, `max_capacity` INTEGER, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `insurance_expiry_date` TEXT, `insurance_image_url` TEXT, `insurance_image_local_path` TEXT, `fitness_expiry_date` TEXT, `fitness_image_url` TEXT, `fitness_image_local_path` TEXT, `pollution_expiry_date` TEXT, `pollution_image_url` TEXT, `pollution_image_local_path` TEXT, `driver_id` TEXT, `driver_name` TEXT, `driver_mobile` TEXT, `conductor_id` TEXT, `conductor_name` TEXT, `conductor_mobile` TEXT, `last_latitude` REAL, `last_longitude` REAL, `last_location_updated_at` INTEGER, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The widest table, with 87 columns, which matches the capacity given to its column map
        // during validation. Only fourteen columns are NOT NULL: id, organization_id,
        // active_session_id, name, sr_number, admission_date, date_of_birth, is_active,
        // is_deleted, guardian_id, nationality, is_single_girl_child, last_synced_at and
        // sync_state. Every other column accepts NULL, so an insert that leaves, say, class_id or
        // roll_number unset still succeeds.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_students` (`id` TEXT NOT NULL, `organization_id` TEXT NOT NULL, `active_session_id` TEXT NOT NULL, `name` TEXT NOT NULL, `gender` TEXT, `sr_number` TEXT NOT NULL, `admission_date` TEXT NOT NULL, `date_of_birth` TEXT NOT NULL, `enrollment_number` TEXT, `image_url` TEXT, `image_local_path` TEXT, `guardian_image_url` TEXT, `guardian_image_local_path` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `guardian_id` TEXT NOT NULL, `guardian_name` TEXT, `guardian_mobile` TEXT, `guardian_relationship_name` TEXT, `category_id` TEXT, `category_name` TEXT, `blood_group_id` TEXT, `blood_group_name` TEXT, `student_status_id` TEXT, `student_status_name` TEXT, `address_area_id` TEXT, `address_area_name` TEXT, `address_details` TEXT, `class_id` TEXT, `class_name` TEXT, `section_id` TEXT, `section_name` TEXT, `roll_number` INTEGER, `qr_identity_id` TEXT, `qr_token_hash` TEXT, `qr_status` TEXT, `qr_expiry_date` TEXT, `id_card_id` TEXT, `card_number` TEXT, `id_card_status` TEXT, `id_card_reissue_reason` TEXT, `home_latitude` REAL, `home_longitude` REAL, `mother_tongue_id` TEXT, `mother_tongue_name` TEXT, `religion` TEXT, `nationality` TEXT NOT NULL, `identification_mark` TEXT, `is_single_girl_child` INTEGER NOT NULL, `caste_certificate_number` TEXT, `father_name` TEXT, `father_mobile` TEXT, `father_email` TEXT, `father_qualification` TEXT, `father_occupation` TEXT, `parents_aadhaar_father` TEXT, `mother_name` TEXT, `mother_mobile` TEXT, `mother_email` TEXT, `mother_qualification` TEXT, `mother_occupation` TEXT, `parents_aadhaar_mother` TEXT, `family_annual_income` REAL, `permanent_address_details` TEXT, `permanent_address_area` TEXT, `permanent_address_area_id` TEXT, `permanent_area_name` TEXT, `previous_school_name` TEXT, `previous_class` TEXT, `previous_board` TEXT, `tc_number` TEXT, `tc_date` TEXT, `previous_marks` REAL, `height` REAL, `weight` REAL, `medical_conditions` TEXT, `regular_medications` TEXT, `emergency_contact_name` TEXT, `emergency_contact_phone` TEXT, `bank_account_number` TEXT, `bank_name` TEXT, `bank_branch` TEXT, `bank_ifsc` TEXT, `bank_account_holder` TEXT, `student_aadhar` TEXT, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // One row per fee line, keyed by id. No unique index covers (student_id,
        // global_fee_head_id), so two rows naming the same student and fee head can coexist, and
        // only their ids tell them apart. amount is REAL NOT NULL, so values are stored as
        // floating point and a missing amount has to be written as a number such as 0.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_student_additional_fees` (`id` TEXT NOT NULL, `organization_id` TEXT NOT NULL, `active_session_id` TEXT NOT NULL, `student_id` TEXT NOT NULL, `global_fee_head_id` TEXT NOT NULL, `global_fee_head_name` TEXT, `global_fee_head_code` TEXT, `amount` REAL NOT NULL, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Each payment row carries three REAL NOT NULL amounts, amount_paid, discount_amount and
        // fine_amount, so a payment with no discount must store 0 rather than NULL. receipt_number
        // is NOT NULL but has no unique constraint. The cheque and online columns are all
        // nullable, so a row can leave empty whichever of them its payment_mode does not use.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_student_fee_payments` (`id` TEXT NOT NULL, `organization_id` TEXT NOT NULL, `active_session_id` TEXT NOT NULL, `student_id` TEXT NOT NULL, `fee_head_type_id` TEXT, `receipt_number` TEXT NOT NULL, `payment_mode` TEXT NOT NULL, `payment_date` TEXT NOT NULL, `amount_paid` REAL NOT NULL, `discount_amount` REAL NOT NULL, `fine_amount` REAL NOT NULL, `discount_reason` TEXT, `cash_received_by_user_id` TEXT, `cash_received_by_user_name` TEXT, `cheque_number` TEXT, `cheque_date` TEXT, `cheque_bank_name` TEXT, `online_transaction_id` TEXT, `online_payment_app` TEXT, `remarks` TEXT, `status` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Expense rows have is_active but, unlike most tables here, no is_deleted column. Apart
        // from the id columns, payment_method, expense_date and sync_state are the only NOT NULL
        // text columns. The receipt is referenced by receipt_uuid and receipt_local_path, both
        // nullable.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_expenses` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `expense_type_id` TEXT NOT NULL, `expense_type_name` TEXT, `expense_type_code` TEXT, `payment_method` TEXT NOT NULL, `amount` REAL NOT NULL, `receipt_uuid` TEXT, `receipt_local_path` TEXT, `admin_note` TEXT, `expense_date` TEXT NOT NULL, `reference_id` TEXT, `reference_type` TEXT, `reference_name` TEXT, `cash_paid_to` TEXT, `cheque_number` TEXT, `cheque_date` TEXT, `cheque_bank_name` TEXT, `online_transaction_id` TEXT, `online_payment_app` TEXT, `vendor_name` TEXT, `bill_number` TEXT, `is_active` INTEGER NOT NULL, `created_by` TEXT, `created_by_name` TEXT, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Student attendance rows, keyed by id. The unique index created on the next statement
        // adds a second rule over (student_id, attendance_date). Both columns are NOT NULL here,
        // and that matters: SQLite treats NULLs in a unique index as distinct from one another, so
        // a nullable date would let duplicates through.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_student_attendance` (`id` TEXT NOT NULL, `organization_id` TEXT NOT NULL, `active_session_id` TEXT NOT NULL, `student_id` TEXT NOT NULL, `student_name` TEXT, `roll_number` INTEGER, `class_id` TEXT, `class_name` TEXT, `section_id` TEXT, `section_name` TEXT, `attendance_date` TEXT NOT NULL, `status` TEXT NOT NULL, `remarks` TEXT, `marked_by_staff_id` TEXT, `marked_by_staff_name` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // At most one attendance row per student per date. Inserting id 'a2' for student 's1' on a
        // date where 'a1' already exists for 's1' violates this index even though the ids differ.
        // The insert's conflict strategy then decides whether it aborts, is ignored, or deletes
        // 'a1' and keeps 'a2'. The index name must equal the one expected in onValidateSchema, or
        // validation of this table fails.
        SQLiteKt.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_local_student_attendance_student_id_attendance_date` ON `local_student_attendance` (`student_id`, `attendance_date`)");
        // Scan records for bus trips. trip_id, student_id, scanned_at and scanned_by_staff_id are
        // NOT NULL, but no unique index covers any of them. Scanning the same student twice on one
        // trip therefore stores two rows with different ids, and any deduplication has to happen
        // in queries.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_bus_trip_attendance_logs` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `organization_id` TEXT NOT NULL, `active_session_id` TEXT NOT NULL, `trip_id` TEXT NOT NULL, `student_id` TEXT NOT NULL, `student_name` TEXT, `roll_number` INTEGER, `class_name` TEXT, `section_name` TEXT, `status` TEXT NOT NULL, `scan_latitude` REAL, `scan_longitude` REAL, `scanned_at` TEXT NOT NULL, `scanned_by_staff_id` TEXT NOT NULL, `scanned_by_staff_name` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Trips keyed by id. driver_id and bus_id are NOT NULL, while the copied bus and driver
        // names stay nullable. linked_morning_trip_id holds another trip's id as plain TEXT with
        // no foreign key, so SQLite does not check that the referenced trip exists or stops it
        // being deleted.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_bus_trips` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `bus_id` TEXT NOT NULL, `bus_number` TEXT, `bus_name` TEXT, `driver_id` TEXT NOT NULL, `driver_name` TEXT, `driver_phone` TEXT, `trip_type` TEXT NOT NULL, `status` TEXT NOT NULL, `start_time` TEXT, `end_time` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `linked_morning_trip_id` TEXT, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Leave rows where parent_organization_id is required but organization_id is nullable, and
        // where every staff and student column is nullable. start_date and end_date are TEXT NOT
        // NULL, so any range test in a query compares strings, and it orders correctly only if
        // every stored date uses the same sortable format.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_organization_leaves` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `organization_id` TEXT, `active_session_id` TEXT NOT NULL, `applicant_type` TEXT NOT NULL, `staff_id` TEXT, `staff_name` TEXT, `staff_role_name` TEXT, `student_id` TEXT, `student_name` TEXT, `class_name` TEXT, `section_name` TEXT, `leave_type` TEXT NOT NULL, `start_date` TEXT NOT NULL, `end_date` TEXT NOT NULL, `is_half_day` INTEGER NOT NULL, `half_day_period` TEXT, `reason` TEXT, `status` TEXT NOT NULL, `action_remarks` TEXT, `action_by` TEXT, `action_by_name` TEXT, `action_at` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Remarks are keyed by target_id, not by id. id is NOT NULL but has no unique constraint,
        // while two rows sharing a target_id cannot coexist: under a replacing insert the later
        // row removes the earlier one. target_id is declared first, and its key position of 1 in
        // validation depends on this key clause, not on column order.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_organization_remarks` (`target_id` TEXT NOT NULL, `id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `organization_id` TEXT, `active_session_id` TEXT NOT NULL, `content` TEXT NOT NULL, `category` TEXT NOT NULL, `priority` TEXT NOT NULL, `creator_user_id` TEXT NOT NULL, `creator_user_name` TEXT, `creator_role_name` TEXT, `visibility_type` TEXT NOT NULL, `visibility_audience_json` TEXT NOT NULL, `is_pinned` INTEGER NOT NULL, `pin_expires_at` TEXT, `expires_at` TEXT, `target_type` TEXT NOT NULL, `target_student_id` TEXT, `target_student_name` TEXT, `target_class_name` TEXT, `target_section_name` TEXT, `target_guardian_id` TEXT, `target_guardian_name` TEXT, `target_staff_id` TEXT, `target_staff_name` TEXT, `target_user_id` TEXT, `attachments_json` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`target_id`))");
        // Events carry both parent and child organization ids, both NOT NULL, plus optional cached
        // names. start_date and end_date are NOT NULL TEXT. is_school_closed is an INTEGER NOT
        // NULL stored beside the usual is_active and is_deleted.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_calendar_events` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `parent_organization_name` TEXT, `organization_id` TEXT NOT NULL, `organization_name` TEXT, `active_session_id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `start_date` TEXT NOT NULL, `end_date` TEXT NOT NULL, `event_type` TEXT NOT NULL, `is_school_closed` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Staff attendance keyed by id. Each row stores its status as three NOT NULL text columns,
        // status_id, status_code and status_name, instead of referencing another table, so
        // renaming a status elsewhere does not change rows already stored.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_staff_attendance` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `staff_id` TEXT NOT NULL, `staff_name` TEXT, `staff_role` TEXT, `attendance_date` TEXT NOT NULL, `status_id` TEXT NOT NULL, `status_code` TEXT NOT NULL, `status_name` TEXT NOT NULL, `is_paid_leave` INTEGER NOT NULL, `check_in_time` TEXT, `check_out_time` TEXT, `remarks` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Applies the same one-row-per-person-per-date rule as student attendance, here on
        // (staff_id, attendance_date), and both columns are NOT NULL so the rule cannot be
        // bypassed with NULLs. For example, staff 'st1' marked for the same date under two
        // different ids conflicts on the second insert.
        SQLiteKt.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_local_parent_staff_attendance_staff_id_attendance_date` ON `local_parent_staff_attendance` (`staff_id`, `attendance_date`)");
        // Staff rows also embed leave, salary, bank and bus-assignment columns. total_leaves and
        // monthly_salary are REAL NOT NULL, so a staff member with no salary still needs a number
        // such as 0. The salary and bank columns also appear in local_parent_staff_salaries, and
        // SQLite keeps no link between the two copies.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_staff` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `name` TEXT NOT NULL, `mobile_number` TEXT NOT NULL, `email` TEXT, `gender` TEXT, `date_of_joining` TEXT NOT NULL, `date_of_birth` TEXT, `pan_number` TEXT, `aadhaar_number` TEXT, `license_number` TEXT, `license_expiry_date` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `role_id` TEXT, `role_name` TEXT, `subject_id` TEXT, `subject_name` TEXT, `address_area_id` TEXT, `address_area_name` TEXT, `leave_quota_id` TEXT, `total_leaves` REAL NOT NULL, `salary_id` TEXT, `monthly_salary` REAL NOT NULL, `bank_name` TEXT, `bank_account_number` TEXT, `ifsc_code` TEXT, `upi_id` TEXT, `bus_assignment_id` TEXT, `bus_id` TEXT, `bus_number` TEXT, `bus_name` TEXT, `route_name` TEXT, `role_in_bus` TEXT, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The smallest table. user_id is the primary key, so each user links to at most one
        // student, while nothing stops many users from linking to the same student_id. It has
        // neither last_synced_at nor sync_state.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_student_user_links` (`user_id` TEXT NOT NULL, `student_id` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
        // Exam rows per organization and session. Unlike leave and calendar rows, start_date and
        // end_date are nullable here, so an exam may exist before it is scheduled.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_organization_exams` (`id` TEXT NOT NULL, `organization_id` TEXT NOT NULL, `active_session_id` TEXT NOT NULL, `exam_type_id` TEXT NOT NULL, `exam_type_name` TEXT, `exam_type_code` TEXT, `name` TEXT NOT NULL, `start_date` TEXT, `end_date` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Settings per exam, class and subject, keyed by id. No unique index covers (exam_id,
        // class_id, subject_id), so two settings rows for the same triple can coexist. The table
        // has is_deleted but no is_active column.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_exam_subject_settings` (`id` TEXT NOT NULL, `organization_id` TEXT NOT NULL, `active_session_id` TEXT NOT NULL, `exam_id` TEXT NOT NULL, `class_id` TEXT NOT NULL, `subject_id` TEXT NOT NULL, `class_name` TEXT, `subject_name` TEXT, `max_marks` REAL, `minimum_passing_marks` REAL, `grading_system` TEXT, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Marks keyed by id. obtained_marks is nullable, while is_absent and is_medical_leave are
        // INTEGER NOT NULL, so a row can record an absence with no mark. Copies such as
        // student_name, exam_name, max_marks and minimum_passing_marks are stored in each row, so
        // they keep the values they had when the row was written.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_student_exam_marks` (`id` TEXT NOT NULL, `organization_id` TEXT NOT NULL, `active_session_id` TEXT NOT NULL, `exam_id` TEXT NOT NULL, `class_id` TEXT NOT NULL, `subject_id` TEXT NOT NULL, `student_id` TEXT NOT NULL, `obtained_marks` REAL, `is_absent` INTEGER NOT NULL, `is_medical_leave` INTEGER NOT NULL, `teacher_remarks` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `student_name` TEXT, `roll_number` INTEGER, `subject_name` TEXT, `exam_name` TEXT, `max_marks` REAL, `minimum_passing_marks` REAL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // One mark row per (exam_id, class_id, subject_id, student_id), and all four columns are
        // NOT NULL. Entering a mark twice for student 's1' in exam 'e1', class 'c1', subject 'm1'
        // conflicts even when the second row has a new id. The column order must stay exactly as
        // listed in the validation Index, or validation fails.
        SQLiteKt.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_local_student_exam_marks_exam_id_class_id_subject_id_student_id` ON `local_student_exam_marks` (`exam_id`, `class_id`, `subject_id`, `student_id`)");
        // Route stops keyed by id. stop_order is INTEGER NOT NULL, but nothing makes it unique per
        // bus_id, so two stops of one bus can share an order value. This table has neither
        // last_synced_at nor sync_state.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_bus_routes` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `bus_id` TEXT NOT NULL, `stop_name` TEXT NOT NULL, `stop_order` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `scheduled_time` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Salary records keyed by id. staff_id is not unique, so several rows can exist for one
        // staff member, and only id, is_active and is_deleted tell them apart. monthly_salary is
        // REAL NOT NULL.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_staff_salaries` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `staff_id` TEXT NOT NULL, `monthly_salary` REAL NOT NULL, `bank_name` TEXT, `bank_account_number` TEXT, `ifsc_code` TEXT, `upi_id` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Payout rows keep payout_month and payout_year as separate INTEGER NOT NULL columns, and
        // salary_amount, bonus and deduction as REAL NOT NULL. No unique index covers staff_id
        // with month and year, so two payouts for the same staff member and month are accepted.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_staff_salary_payouts` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `staff_id` TEXT NOT NULL, `payout_month` INTEGER NOT NULL, `payout_year` INTEGER NOT NULL, `salary_amount` REAL NOT NULL, `bonus` REAL NOT NULL, `deduction` REAL NOT NULL, `is_locked` INTEGER NOT NULL, `locked_at` TEXT, `locked_by` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Payments to staff. payment_date, amount_paid and payment_mode are NOT NULL, and the
        // cheque and online details are nullable. There is a single amount column and no receipt
        // number, unlike student fee payments.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_staff_salary_payments` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `staff_id` TEXT NOT NULL, `payment_date` TEXT NOT NULL, `amount_paid` REAL NOT NULL, `payment_mode` TEXT NOT NULL, `cash_paid_by_user_id` TEXT, `cheque_number` TEXT, `cheque_date` TEXT, `cheque_bank_name` TEXT, `online_transaction_id` TEXT, `online_payment_app` TEXT, `remarks` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Here organization_id and active_session_id are nullable, unlike the student tables,
        // where both are NOT NULL. monthly_fare is REAL NOT NULL and auto_deduct_from_salary is
        // INTEGER NOT NULL.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_staff_bus_enrollments` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `organization_id` TEXT, `active_session_id` TEXT, `staff_id` TEXT NOT NULL, `bus_id` TEXT NOT NULL, `joining_date` TEXT NOT NULL, `monthly_fare` REAL NOT NULL, `auto_deduct_from_salary` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Fare per staff member and bus, keyed by id, with no unique constraint on (staff_id,
        // bus_id). fare_amount is REAL NOT NULL.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_parent_staff_bus_fares` (`id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `staff_id` TEXT NOT NULL, `bus_id` TEXT NOT NULL, `fare_amount` REAL NOT NULL, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Column names here are camelCase (isActive, startingDate, updateBeforeEndingDays) rather
        // than the snake_case used everywhere else. Validation compares names exactly, so renaming
        // them in the entity without a migration fails the open. The table has no organization
        // column, and none of the sync columns.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_global_sessions` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `startingDate` TEXT, `endingDate` TEXT, `updateBeforeEndingDays` INTEGER, PRIMARY KEY(`id`))");
        // Keyed by staff_id, so each staff member has at most one row here, and a new row for the
        // same staff_id conflicts with the old one. It keeps last_synced_at but has neither
        // sync_state nor is_deleted. valid_until is NOT NULL TEXT.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_staff_audio_beacons` (`staff_id` TEXT NOT NULL, `parent_organization_id` TEXT NOT NULL, `audio_code` TEXT NOT NULL, `secret_salt` TEXT NOT NULL, `valid_until` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, PRIMARY KEY(`staff_id`))");
        // Assignments keyed by id, with no unique index on student_id, so a student can hold
        // several assignment rows at once. Like the beacon table, it keeps last_synced_at but not
        // sync_state. pickup_stop is the only nullable column.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_student_bus_assignments` (`id` TEXT NOT NULL, `organization_id` TEXT NOT NULL, `active_session_id` TEXT NOT NULL, `student_id` TEXT NOT NULL, `bus_id` TEXT NOT NULL, `pickup_stop` TEXT, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table, created after every feature table. It is not part of the
        // twenty-eight names listed elsewhere, so dropAllTables, clearAllTables and the
        // invalidation tracker all leave it alone.
        SQLiteKt.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash, the same string passed as the delegate's second argument; Room
        // reads this row on later opens to confirm the file matches this schema. INSERT OR REPLACE
        // with the fixed id 42 keeps a single row, overwriting any earlier hash. This matters when
        // createAllTables runs again after dropAllTables, which does not remove this table.
        SQLiteKt.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '693cf9f38a00103997d49f959305d628')");
      }

      // Drops the twenty-eight feature tables for a destructive rebuild, in the same order they
      // were created. SQLite drops a table's indices together with the table, so no DROP INDEX is
      // needed. room_master_table survives, and the next createAllTables overwrites its hash row.
      // No foreign keys are declared, so the drop order carries no dependency.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // IF EXISTS turns each drop into a no-op for a table that an older schema never had. A
        // rebuild from any earlier version therefore reaches the end of the list instead of
        // stopping at a missing table.
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `workspaces`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_child_org_setups`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_buses`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_students`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_student_additional_fees`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_student_fee_payments`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_expenses`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_student_attendance`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_bus_trip_attendance_logs`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_bus_trips`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_organization_leaves`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_organization_remarks`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_calendar_events`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_staff_attendance`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_staff`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_student_user_links`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_organization_exams`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_exam_subject_settings`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_student_exam_marks`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_bus_routes`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_staff_salaries`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_staff_salary_payouts`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_staff_salary_payments`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_staff_bus_enrollments`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_parent_staff_bus_fares`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_global_sessions`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_staff_audio_beacons`");
        SQLiteKt.execSQL(connection, "DROP TABLE IF EXISTS `local_student_bus_assignments`");
      }

      // Runs each time the file is opened, after any creation or migration has finished. It
      // prepares the invalidation tracker on this connection, so that later writes to the tables
      // named in createInvalidationTracker reach the observers of those tables.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      // Called before migrations run. It removes the triggers Room uses to keep FTS tables in
      // sync, so that a migration can alter tables without stale triggers firing. No table in this
      // schema is an FTS table and the shadow-table map is empty, so a file built by
      // createAllTables has none of these triggers.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Room calls this after creating or migrating the file to confirm that it holds exactly the
      // schema described here. Each block builds the expected TableInfo for one table, reads the
      // real one with TableInfo.read and returns a failed result at the first difference. Only the
      // first bad table, in creation order, is reported, and the final success result is reached
      // only when all twenty-eight tables match.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The capacity of 40 equals the workspaces column count. Each Column gives the name, the
        // SQLite type, the NOT NULL flag, the primary-key position (0 for none), the default value
        // (none anywhere here) and its origin. These must agree with the CREATE TABLE text above,
        // because the comparison reads the live schema, not this file's SQL.
        final Map<String, TableInfo.Column> _columnsWorkspaces = new HashMap<String, TableInfo.Column>(40);
        // Positions 1 and 2 on workspace_id and workspace_role reproduce PRIMARY KEY(workspace_id,
        // workspace_role). Swapping the two positions, or the order inside the key clause, makes
        // the comparison fail even though the same columns are involved.
        _columnsWorkspaces.put("workspace_id", new TableInfo.Column("workspace_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("workspace_role", new TableInfo.Column("workspace_role", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // From here on, every column has position 0, which means it is not part of the key. The
        // true flag mirrors workspace_sub_role TEXT NOT NULL, and a false flag further down
        // mirrors a column declared without NOT NULL.
        _columnsWorkspaces.put("workspace_sub_role", new TableInfo.Column("workspace_sub_role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_organization_name", new TableInfo.Column("parent_organization_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_org_logo_url", new TableInfo.Column("parent_org_logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_org_logo_local_path", new TableInfo.Column("parent_org_logo_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_org_email", new TableInfo.Column("parent_org_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_org_mobile", new TableInfo.Column("parent_org_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_org_active_session_id", new TableInfo.Column("parent_org_active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_org_active_session_name", new TableInfo.Column("parent_org_active_session_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_org_website_url", new TableInfo.Column("parent_org_website_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_org_latitude", new TableInfo.Column("parent_org_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("parent_org_longitude", new TableInfo.Column("parent_org_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_organization_id", new TableInfo.Column("child_organization_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_organization_name", new TableInfo.Column("child_organization_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_logo_url", new TableInfo.Column("child_org_logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_logo_local_path", new TableInfo.Column("child_org_logo_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_email", new TableInfo.Column("child_org_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_mobile_number", new TableInfo.Column("child_org_mobile_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_alternate_mobile", new TableInfo.Column("child_org_alternate_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_active_session_id", new TableInfo.Column("child_org_active_session_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_active_session_name", new TableInfo.Column("child_org_active_session_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_address_line1", new TableInfo.Column("child_org_address_line1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_address_line2", new TableInfo.Column("child_org_address_line2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_city", new TableInfo.Column("child_org_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_state", new TableInfo.Column("child_org_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("child_org_pincode", new TableInfo.Column("child_org_pincode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("staff_id", new TableInfo.Column("staff_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("student_id", new TableInfo.Column("student_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("guardian_id", new TableInfo.Column("guardian_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("role_display_name", new TableInfo.Column("role_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("role_mobile_number", new TableInfo.Column("role_mobile_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("role_image_url", new TableInfo.Column("role_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("role_image_local_path", new TableInfo.Column("role_image_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // is_approved and is_active_now are the only INTEGER NOT NULL columns in workspaces
        // besides last_synced_at; the flag must stay true here as long as the CREATE statement
        // keeps them NOT NULL.
        _columnsWorkspaces.put("is_approved", new TableInfo.Column("is_approved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("approved_by", new TableInfo.Column("approved_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("approved_at", new TableInfo.Column("approved_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("is_active_now", new TableInfo.Column("is_active_now", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaces.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty: workspaces declares no foreign keys and no indices. The live table
        // must have none either, so an index added to this table by hand outside createAllTables
        // would make validation fail.
        final Set<TableInfo.ForeignKey> _foreignKeysWorkspaces = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesWorkspaces = new HashSet<TableInfo.Index>(0);
        // The expected description pairs the table name with the three collections. The name must
        // be the same string passed to TableInfo.read on the next line, since a description of one
        // table can never compare equal to a read of another.
        final TableInfo _infoWorkspaces = new TableInfo("workspaces", _columnsWorkspaces, _foreignKeysWorkspaces, _indicesWorkspaces);
        // TableInfo.read queries SQLite's metadata for the named table. If the table does not
        // exist at all, the read yields no columns, which also fails the comparison, so a
        // migration that forgot to create a table is caught here as well.
        final TableInfo _existingWorkspaces = TableInfo.read(connection, "workspaces");
        // A false result carries a message naming the table, the entity class that describes it
        // and both descriptions, and Room aborts the open with it. For example, a file whose
        // workspaces table lacks is_active_now reads 39 columns against the expected 40 and stops
        // here, before any later table is checked.
        if (!_infoWorkspaces.equals(_existingWorkspaces)) {
          return new RoomOpenDelegate.ValidationResult(false, "workspaces(com.dalrovia.feature_institution.data.local.entity.WorkspaceEntity).\n"
                  + " Expected:\n" + _infoWorkspaces + "\n"
                  + " Found:\n" + _existingWorkspaces);
        }
        // The capacity of 21 matches the columns of local_child_org_setups. Only organization_id
        // carries key position 1, matching its single-column primary key.
        final Map<String, TableInfo.Column> _columnsLocalChildOrgSetups = new HashMap<String, TableInfo.Column>(21);
        _columnsLocalChildOrgSetups.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("organization_name", new TableInfo.Column("organization_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("mobile_number", new TableInfo.Column("mobile_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("alternate_mobile_number", new TableInfo.Column("alternate_mobile_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("address_line1", new TableInfo.Column("address_line1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("address_line2", new TableInfo.Column("address_line2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("pincode", new TableInfo.Column("pincode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("session_name", new TableInfo.Column("session_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The JSON columns are declared TEXT with the NOT NULL flag, exactly as in CREATE TABLE.
        // Validation checks only type, nullability and key position, never the content of the
        // strings.
        _columnsLocalChildOrgSetups.put("boards_json", new TableInfo.Column("boards_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("mediums_json", new TableInfo.Column("mediums_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("languages_json", new TableInfo.Column("languages_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("class_structure_json", new TableInfo.Column("class_structure_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("periods_json", new TableInfo.Column("periods_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("fees_structure_json", new TableInfo.Column("fees_structure_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("is_setup_complete", new TableInfo.Column("is_setup_complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalChildOrgSetups.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalChildOrgSetups = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalChildOrgSetups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalChildOrgSetups = new TableInfo("local_child_org_setups", _columnsLocalChildOrgSetups, _foreignKeysLocalChildOrgSetups, _indicesLocalChildOrgSetups);
        final TableInfo _existingLocalChildOrgSetups = TableInfo.read(connection, "local_child_org_setups");
        if (!_infoLocalChildOrgSetups.equals(_existingLocalChildOrgSetups)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_child_org_setups(com.dalrovia.feature_institution.data.local.entity.LocalChildOrgSetupEntity).\n"
                  + " Expected:\n" + _infoLocalChildOrgSetups + "\n"
                  + " Found:\n" + _existingLocalChildOrgSetups);
        }
        // The capacity of 28 matches the bus table's columns; id holds the only key position.
        final Map<String, TableInfo.Column> _columnsLocalParentBuses = new HashMap<String, TableInfo.Column>(28);
        _columnsLocalParentBuses.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("bus_number", new TableInfo.Column("bus_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("bus_name", new TableInfo.Column("bus_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("route_name", new TableInfo.Column("route_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // max_capacity is a nullable INTEGER. Making it NOT NULL in the entity without a migration
        // would flip this flag and fail validation on existing files.
        _columnsLocalParentBuses.put("max_capacity", new TableInfo.Column("max_capacity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("insurance_expiry_date", new TableInfo.Column("insurance_expiry_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("insurance_image_url", new TableInfo.Column("insurance_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("insurance_image_local_path", new TableInfo.Column("insurance_image_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("fitness_expiry_date", new TableInfo.Column("fitness_expiry_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("fitness_image_url", new TableInfo.Column("fitness_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("fitness_image_local_path", new TableInfo.Column("fitness_image_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("pollution_expiry_date", new TableInfo.Column("pollution_expiry_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("pollution_image_url", new TableInfo.Column("pollution_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("pollution_image_local_path", new TableInfo.Column("pollution_image_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("driver_id", new TableInfo.Column("driver_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("driver_name", new TableInfo.Column("driver_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("driver_mobile", new TableInfo.Column("driver_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("conductor_id", new TableInfo.Column("conductor_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("conductor_name", new TableInfo.Column("conductor_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("conductor_mobile", new TableInfo.Column("conductor_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("last_latitude", new TableInfo.Column("last_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("last_longitude", new TableInfo.Column("last_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("last_location_updated_at", new TableInfo.Column("last_location_updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // last_synced_at (INTEGER NOT NULL) and sync_state (TEXT NOT NULL) close most tables.
        // workspaces, local_staff_audio_beacons and local_student_bus_assignments keep only
        // last_synced_at, while local_bus_routes, local_student_user_links and
        // local_global_sessions have neither, so their blocks omit these entries.
        _columnsLocalParentBuses.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBuses.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentBuses = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentBuses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalParentBuses = new TableInfo("local_parent_buses", _columnsLocalParentBuses, _foreignKeysLocalParentBuses, _indicesLocalParentBuses);
        final TableInfo _existingLocalParentBuses = TableInfo.read(connection, "local_parent_buses");
        if (!_infoLocalParentBuses.equals(_existingLocalParentBuses)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_buses(com.dalrovia.feature_institution.data.local.entity.LocalParentBusEntity).\n"
                  + " Expected:\n" + _infoLocalParentBuses + "\n"
                  + " Found:\n" + _existingLocalParentBuses);
        }
        // The capacity of 87 matches local_students exactly. Each entry must line up with the wide
        // CREATE statement above, and a single differing flag among the 87 fails the whole table.
        final Map<String, TableInfo.Column> _columnsLocalStudents = new HashMap<String, TableInfo.Column>(87);
        _columnsLocalStudents.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("sr_number", new TableInfo.Column("sr_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("admission_date", new TableInfo.Column("admission_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("date_of_birth", new TableInfo.Column("date_of_birth", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("enrollment_number", new TableInfo.Column("enrollment_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("image_local_path", new TableInfo.Column("image_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("guardian_image_url", new TableInfo.Column("guardian_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("guardian_image_local_path", new TableInfo.Column("guardian_image_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("guardian_id", new TableInfo.Column("guardian_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("guardian_name", new TableInfo.Column("guardian_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("guardian_mobile", new TableInfo.Column("guardian_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("guardian_relationship_name", new TableInfo.Column("guardian_relationship_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("blood_group_id", new TableInfo.Column("blood_group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("blood_group_name", new TableInfo.Column("blood_group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("student_status_id", new TableInfo.Column("student_status_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("student_status_name", new TableInfo.Column("student_status_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("address_area_id", new TableInfo.Column("address_area_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("address_area_name", new TableInfo.Column("address_area_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("address_details", new TableInfo.Column("address_details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("class_id", new TableInfo.Column("class_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("section_id", new TableInfo.Column("section_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("section_name", new TableInfo.Column("section_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("roll_number", new TableInfo.Column("roll_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("qr_identity_id", new TableInfo.Column("qr_identity_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("qr_token_hash", new TableInfo.Column("qr_token_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("qr_status", new TableInfo.Column("qr_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("qr_expiry_date", new TableInfo.Column("qr_expiry_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("id_card_id", new TableInfo.Column("id_card_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("card_number", new TableInfo.Column("card_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("id_card_status", new TableInfo.Column("id_card_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("id_card_reissue_reason", new TableInfo.Column("id_card_reissue_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("home_latitude", new TableInfo.Column("home_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("home_longitude", new TableInfo.Column("home_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("mother_tongue_id", new TableInfo.Column("mother_tongue_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("mother_tongue_name", new TableInfo.Column("mother_tongue_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("religion", new TableInfo.Column("religion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // nationality is one of the few NOT NULL columns among the nullable profile fields.
        // Turning it nullable in the entity without a migration changes this flag and fails
        // validation.
        _columnsLocalStudents.put("nationality", new TableInfo.Column("nationality", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("identification_mark", new TableInfo.Column("identification_mark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("is_single_girl_child", new TableInfo.Column("is_single_girl_child", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("caste_certificate_number", new TableInfo.Column("caste_certificate_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("father_name", new TableInfo.Column("father_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("father_mobile", new TableInfo.Column("father_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("father_email", new TableInfo.Column("father_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("father_qualification", new TableInfo.Column("father_qualification", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("father_occupation", new TableInfo.Column("father_occupation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("parents_aadhaar_father", new TableInfo.Column("parents_aadhaar_father", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("mother_name", new TableInfo.Column("mother_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("mother_mobile", new TableInfo.Column("mother_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("mother_email", new TableInfo.Column("mother_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("mother_qualification", new TableInfo.Column("mother_qualification", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("mother_occupation", new TableInfo.Column("mother_occupation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("parents_aadhaar_mother", new TableInfo.Column("parents_aadhaar_mother", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // family_annual_income, previous_marks, height and weight are the nullable REAL columns of
        // this table, beside home_latitude and home_longitude.
        _columnsLocalStudents.put("family_annual_income", new TableInfo.Column("family_annual_income", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("permanent_address_details", new TableInfo.Column("permanent_address_details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("permanent_address_area", new TableInfo.Column("permanent_address_area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("permanent_address_area_id", new TableInfo.Column("permanent_address_area_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("permanent_area_name", new TableInfo.Column("permanent_area_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("previous_school_name", new TableInfo.Column("previous_school_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("previous_class", new TableInfo.Column("previous_class", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("previous_board", new TableInfo.Column("previous_board", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("tc_number", new TableInfo.Column("tc_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("tc_date", new TableInfo.Column("tc_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("previous_marks", new TableInfo.Column("previous_marks", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("weight", new TableInfo.Column("weight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("medical_conditions", new TableInfo.Column("medical_conditions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("regular_medications", new TableInfo.Column("regular_medications", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("emergency_contact_name", new TableInfo.Column("emergency_contact_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("emergency_contact_phone", new TableInfo.Column("emergency_contact_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("bank_account_number", new TableInfo.Column("bank_account_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("bank_name", new TableInfo.Column("bank_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("bank_branch", new TableInfo.Column("bank_branch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("bank_ifsc", new TableInfo.Column("bank_ifsc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("bank_account_holder", new TableInfo.Column("bank_account_holder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("student_aadhar", new TableInfo.Column("student_aadhar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudents.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalStudents = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalStudents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalStudents = new TableInfo("local_students", _columnsLocalStudents, _foreignKeysLocalStudents, _indicesLocalStudents);
        final TableInfo _existingLocalStudents = TableInfo.read(connection, "local_students");
        if (!_infoLocalStudents.equals(_existingLocalStudents)) {
          // The message embeds the full expected and found descriptions, which for this 87-column
          // table run long. Comparing the two parts column by column shows which entity field and
          // stored column disagree.
          return new RoomOpenDelegate.ValidationResult(false, "local_students(com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity).\n"
                  + " Expected:\n" + _infoLocalStudents + "\n"
                  + " Found:\n" + _existingLocalStudents);
        }
        // The capacity of 12 matches the additional-fee columns; amount is the only REAL column
        // and it is NOT NULL.
        final Map<String, TableInfo.Column> _columnsLocalStudentAdditionalFees = new HashMap<String, TableInfo.Column>(12);
        _columnsLocalStudentAdditionalFees.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("student_id", new TableInfo.Column("student_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("global_fee_head_id", new TableInfo.Column("global_fee_head_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("global_fee_head_name", new TableInfo.Column("global_fee_head_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("global_fee_head_code", new TableInfo.Column("global_fee_head_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAdditionalFees.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalStudentAdditionalFees = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalStudentAdditionalFees = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalStudentAdditionalFees = new TableInfo("local_student_additional_fees", _columnsLocalStudentAdditionalFees, _foreignKeysLocalStudentAdditionalFees, _indicesLocalStudentAdditionalFees);
        final TableInfo _existingLocalStudentAdditionalFees = TableInfo.read(connection, "local_student_additional_fees");
        if (!_infoLocalStudentAdditionalFees.equals(_existingLocalStudentAdditionalFees)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_student_additional_fees(com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity).\n"
                  + " Expected:\n" + _infoLocalStudentAdditionalFees + "\n"
                  + " Found:\n" + _existingLocalStudentAdditionalFees);
        }
        // The capacity of 25 matches the fee-payment columns. The three amount columns below are
        // REAL NOT NULL, and receipt_number is TEXT NOT NULL without any index.
        final Map<String, TableInfo.Column> _columnsLocalStudentFeePayments = new HashMap<String, TableInfo.Column>(25);
        _columnsLocalStudentFeePayments.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("student_id", new TableInfo.Column("student_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("fee_head_type_id", new TableInfo.Column("fee_head_type_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("receipt_number", new TableInfo.Column("receipt_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("payment_mode", new TableInfo.Column("payment_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("payment_date", new TableInfo.Column("payment_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("amount_paid", new TableInfo.Column("amount_paid", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("discount_amount", new TableInfo.Column("discount_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("fine_amount", new TableInfo.Column("fine_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("discount_reason", new TableInfo.Column("discount_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("cash_received_by_user_id", new TableInfo.Column("cash_received_by_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("cash_received_by_user_name", new TableInfo.Column("cash_received_by_user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("cheque_number", new TableInfo.Column("cheque_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("cheque_date", new TableInfo.Column("cheque_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("cheque_bank_name", new TableInfo.Column("cheque_bank_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("online_transaction_id", new TableInfo.Column("online_transaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("online_payment_app", new TableInfo.Column("online_payment_app", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentFeePayments.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalStudentFeePayments = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalStudentFeePayments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalStudentFeePayments = new TableInfo("local_student_fee_payments", _columnsLocalStudentFeePayments, _foreignKeysLocalStudentFeePayments, _indicesLocalStudentFeePayments);
        final TableInfo _existingLocalStudentFeePayments = TableInfo.read(connection, "local_student_fee_payments");
        if (!_infoLocalStudentFeePayments.equals(_existingLocalStudentFeePayments)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_student_fee_payments(com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity).\n"
                  + " Expected:\n" + _infoLocalStudentFeePayments + "\n"
                  + " Found:\n" + _existingLocalStudentFeePayments);
        }
        // The capacity of 27 matches the expense columns. Note that there is an is_active entry
        // but no is_deleted entry, mirroring the CREATE statement.
        final Map<String, TableInfo.Column> _columnsLocalParentExpenses = new HashMap<String, TableInfo.Column>(27);
        _columnsLocalParentExpenses.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("expense_type_id", new TableInfo.Column("expense_type_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("expense_type_name", new TableInfo.Column("expense_type_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("expense_type_code", new TableInfo.Column("expense_type_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("payment_method", new TableInfo.Column("payment_method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("receipt_uuid", new TableInfo.Column("receipt_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("receipt_local_path", new TableInfo.Column("receipt_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("admin_note", new TableInfo.Column("admin_note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("expense_date", new TableInfo.Column("expense_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("reference_id", new TableInfo.Column("reference_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("reference_type", new TableInfo.Column("reference_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("reference_name", new TableInfo.Column("reference_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("cash_paid_to", new TableInfo.Column("cash_paid_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("cheque_number", new TableInfo.Column("cheque_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("cheque_date", new TableInfo.Column("cheque_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("cheque_bank_name", new TableInfo.Column("cheque_bank_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("online_transaction_id", new TableInfo.Column("online_transaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("online_payment_app", new TableInfo.Column("online_payment_app", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("vendor_name", new TableInfo.Column("vendor_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("bill_number", new TableInfo.Column("bill_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("created_by_name", new TableInfo.Column("created_by_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentExpenses.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentExpenses = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentExpenses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalParentExpenses = new TableInfo("local_parent_expenses", _columnsLocalParentExpenses, _foreignKeysLocalParentExpenses, _indicesLocalParentExpenses);
        final TableInfo _existingLocalParentExpenses = TableInfo.read(connection, "local_parent_expenses");
        if (!_infoLocalParentExpenses.equals(_existingLocalParentExpenses)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_expenses(com.dalrovia.feature_institution.data.local.entity.LocalParentExpenseEntity).\n"
                  + " Expected:\n" + _infoLocalParentExpenses + "\n"
                  + " Found:\n" + _existingLocalParentExpenses);
        }
        // The capacity of 19 matches the attendance columns. This is the first block in order
        // whose index set is not empty.
        final Map<String, TableInfo.Column> _columnsLocalStudentAttendance = new HashMap<String, TableInfo.Column>(19);
        _columnsLocalStudentAttendance.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("student_id", new TableInfo.Column("student_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("student_name", new TableInfo.Column("student_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("roll_number", new TableInfo.Column("roll_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("class_id", new TableInfo.Column("class_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("section_id", new TableInfo.Column("section_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("section_name", new TableInfo.Column("section_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // attendance_date and student_id must stay NOT NULL: SQLite treats NULLs in a unique index
        // as distinct from one another, so a nullable column would let several rows for one
        // student and date pass the unique index.
        _columnsLocalStudentAttendance.put("attendance_date", new TableInfo.Column("attendance_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("marked_by_staff_id", new TableInfo.Column("marked_by_staff_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("marked_by_staff_name", new TableInfo.Column("marked_by_staff_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentAttendance.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalStudentAttendance = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 for the single expected index. Index takes the name, the unique flag, the
        // column list and a per-column sort order. All four must match the CREATE UNIQUE INDEX
        // statement, so dropping the index in a migration, recreating it non-unique, or reordering
        // its columns fails validation for this table.
        final Set<TableInfo.Index> _indicesLocalStudentAttendance = new HashSet<TableInfo.Index>(1);
        _indicesLocalStudentAttendance.add(new TableInfo.Index("index_local_student_attendance_student_id_attendance_date", true, Arrays.asList("student_id", "attendance_date"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoLocalStudentAttendance = new TableInfo("local_student_attendance", _columnsLocalStudentAttendance, _foreignKeysLocalStudentAttendance, _indicesLocalStudentAttendance);
        final TableInfo _existingLocalStudentAttendance = TableInfo.read(connection, "local_student_attendance");
        if (!_infoLocalStudentAttendance.equals(_existingLocalStudentAttendance)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_student_attendance(com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity).\n"
                  + " Expected:\n" + _infoLocalStudentAttendance + "\n"
                  + " Found:\n" + _existingLocalStudentAttendance);
        }
        // The capacity of 20 matches the trip-log columns. scanned_at and scanned_by_staff_id
        // below are NOT NULL, and the scan coordinates are nullable REAL.
        final Map<String, TableInfo.Column> _columnsLocalParentBusTripAttendanceLogs = new HashMap<String, TableInfo.Column>(20);
        _columnsLocalParentBusTripAttendanceLogs.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("trip_id", new TableInfo.Column("trip_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("student_id", new TableInfo.Column("student_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("student_name", new TableInfo.Column("student_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("roll_number", new TableInfo.Column("roll_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("section_name", new TableInfo.Column("section_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("scan_latitude", new TableInfo.Column("scan_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("scan_longitude", new TableInfo.Column("scan_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("scanned_at", new TableInfo.Column("scanned_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("scanned_by_staff_id", new TableInfo.Column("scanned_by_staff_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("scanned_by_staff_name", new TableInfo.Column("scanned_by_staff_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTripAttendanceLogs.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentBusTripAttendanceLogs = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentBusTripAttendanceLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalParentBusTripAttendanceLogs = new TableInfo("local_parent_bus_trip_attendance_logs", _columnsLocalParentBusTripAttendanceLogs, _foreignKeysLocalParentBusTripAttendanceLogs, _indicesLocalParentBusTripAttendanceLogs);
        final TableInfo _existingLocalParentBusTripAttendanceLogs = TableInfo.read(connection, "local_parent_bus_trip_attendance_logs");
        if (!_infoLocalParentBusTripAttendanceLogs.equals(_existingLocalParentBusTripAttendanceLogs)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_bus_trip_attendance_logs(com.dalrovia.feature_institution.data.local.entity.LocalParentBusTripAttendanceLogEntity).\n"
                  + " Expected:\n" + _infoLocalParentBusTripAttendanceLogs + "\n"
                  + " Found:\n" + _existingLocalParentBusTripAttendanceLogs);
        }
        // The capacity of 17 matches the trip columns. driver_id is NOT NULL, while driver_name
        // and driver_phone are not.
        final Map<String, TableInfo.Column> _columnsLocalParentBusTrips = new HashMap<String, TableInfo.Column>(17);
        _columnsLocalParentBusTrips.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("bus_id", new TableInfo.Column("bus_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("bus_number", new TableInfo.Column("bus_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("bus_name", new TableInfo.Column("bus_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("driver_id", new TableInfo.Column("driver_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("driver_name", new TableInfo.Column("driver_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("driver_phone", new TableInfo.Column("driver_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("trip_type", new TableInfo.Column("trip_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("linked_morning_trip_id", new TableInfo.Column("linked_morning_trip_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentBusTrips.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentBusTrips = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentBusTrips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalParentBusTrips = new TableInfo("local_parent_bus_trips", _columnsLocalParentBusTrips, _foreignKeysLocalParentBusTrips, _indicesLocalParentBusTrips);
        final TableInfo _existingLocalParentBusTrips = TableInfo.read(connection, "local_parent_bus_trips");
        if (!_infoLocalParentBusTrips.equals(_existingLocalParentBusTrips)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_bus_trips(com.dalrovia.feature_institution.data.local.entity.LocalParentBusTripEntity).\n"
                  + " Expected:\n" + _infoLocalParentBusTrips + "\n"
                  + " Found:\n" + _existingLocalParentBusTrips);
        }
        // The capacity of 27 matches the leave columns. organization_id below is flagged nullable,
        // unlike the child-organization column in most other tables.
        final Map<String, TableInfo.Column> _columnsLocalOrganizationLeaves = new HashMap<String, TableInfo.Column>(27);
        _columnsLocalOrganizationLeaves.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("organization_id", new TableInfo.Column("organization_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("applicant_type", new TableInfo.Column("applicant_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("staff_id", new TableInfo.Column("staff_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("staff_name", new TableInfo.Column("staff_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("staff_role_name", new TableInfo.Column("staff_role_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("student_id", new TableInfo.Column("student_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("student_name", new TableInfo.Column("student_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("section_name", new TableInfo.Column("section_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("leave_type", new TableInfo.Column("leave_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("start_date", new TableInfo.Column("start_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("end_date", new TableInfo.Column("end_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("is_half_day", new TableInfo.Column("is_half_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("half_day_period", new TableInfo.Column("half_day_period", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("action_remarks", new TableInfo.Column("action_remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("action_by", new TableInfo.Column("action_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("action_by_name", new TableInfo.Column("action_by_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("action_at", new TableInfo.Column("action_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationLeaves.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalOrganizationLeaves = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalOrganizationLeaves = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalOrganizationLeaves = new TableInfo("local_organization_leaves", _columnsLocalOrganizationLeaves, _foreignKeysLocalOrganizationLeaves, _indicesLocalOrganizationLeaves);
        final TableInfo _existingLocalOrganizationLeaves = TableInfo.read(connection, "local_organization_leaves");
        if (!_infoLocalOrganizationLeaves.equals(_existingLocalOrganizationLeaves)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_organization_leaves(com.dalrovia.feature_institution.data.local.entity.LocalOrganizationLeaveEntity).\n"
                  + " Expected:\n" + _infoLocalOrganizationLeaves + "\n"
                  + " Found:\n" + _existingLocalOrganizationLeaves);
        }
        // The capacity of 33 matches the remark columns. The key position sits on target_id rather
        // than id, matching PRIMARY KEY(target_id).
        final Map<String, TableInfo.Column> _columnsLocalOrganizationRemarks = new HashMap<String, TableInfo.Column>(33);
        _columnsLocalOrganizationRemarks.put("target_id", new TableInfo.Column("target_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // id is NOT NULL with key position 0. A migration that made id the key instead of
        // target_id would change both entries and fail here.
        _columnsLocalOrganizationRemarks.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("organization_id", new TableInfo.Column("organization_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("priority", new TableInfo.Column("priority", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("creator_user_id", new TableInfo.Column("creator_user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("creator_user_name", new TableInfo.Column("creator_user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("creator_role_name", new TableInfo.Column("creator_role_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("visibility_type", new TableInfo.Column("visibility_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("visibility_audience_json", new TableInfo.Column("visibility_audience_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("is_pinned", new TableInfo.Column("is_pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("pin_expires_at", new TableInfo.Column("pin_expires_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("expires_at", new TableInfo.Column("expires_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("target_type", new TableInfo.Column("target_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("target_student_id", new TableInfo.Column("target_student_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("target_student_name", new TableInfo.Column("target_student_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("target_class_name", new TableInfo.Column("target_class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("target_section_name", new TableInfo.Column("target_section_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("target_guardian_id", new TableInfo.Column("target_guardian_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("target_guardian_name", new TableInfo.Column("target_guardian_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("target_staff_id", new TableInfo.Column("target_staff_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("target_staff_name", new TableInfo.Column("target_staff_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("target_user_id", new TableInfo.Column("target_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("attachments_json", new TableInfo.Column("attachments_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationRemarks.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalOrganizationRemarks = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalOrganizationRemarks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalOrganizationRemarks = new TableInfo("local_organization_remarks", _columnsLocalOrganizationRemarks, _foreignKeysLocalOrganizationRemarks, _indicesLocalOrganizationRemarks);
        final TableInfo _existingLocalOrganizationRemarks = TableInfo.read(connection, "local_organization_remarks");
        if (!_infoLocalOrganizationRemarks.equals(_existingLocalOrganizationRemarks)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_organization_remarks(com.dalrovia.feature_institution.data.local.entity.LocalOrganizationRemarkEntity).\n"
                  + " Expected:\n" + _infoLocalOrganizationRemarks + "\n"
                  + " Found:\n" + _existingLocalOrganizationRemarks);
        }
        // The capacity of 16 matches the calendar columns. Both organization ids are NOT NULL, and
        // both cached names are nullable.
        final Map<String, TableInfo.Column> _columnsLocalCalendarEvents = new HashMap<String, TableInfo.Column>(16);
        _columnsLocalCalendarEvents.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("parent_organization_name", new TableInfo.Column("parent_organization_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("organization_name", new TableInfo.Column("organization_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("start_date", new TableInfo.Column("start_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("end_date", new TableInfo.Column("end_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("event_type", new TableInfo.Column("event_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("is_school_closed", new TableInfo.Column("is_school_closed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalCalendarEvents.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalCalendarEvents = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalCalendarEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalCalendarEvents = new TableInfo("local_calendar_events", _columnsLocalCalendarEvents, _foreignKeysLocalCalendarEvents, _indicesLocalCalendarEvents);
        final TableInfo _existingLocalCalendarEvents = TableInfo.read(connection, "local_calendar_events");
        if (!_infoLocalCalendarEvents.equals(_existingLocalCalendarEvents)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_calendar_events(com.dalrovia.feature_institution.data.local.entity.LocalCalendarEventEntity).\n"
                  + " Expected:\n" + _infoLocalCalendarEvents + "\n"
                  + " Found:\n" + _existingLocalCalendarEvents);
        }
        // The capacity of 17 matches the staff-attendance columns. The three status columns below
        // are all NOT NULL.
        final Map<String, TableInfo.Column> _columnsLocalParentStaffAttendance = new HashMap<String, TableInfo.Column>(17);
        _columnsLocalParentStaffAttendance.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("staff_id", new TableInfo.Column("staff_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("staff_name", new TableInfo.Column("staff_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("staff_role", new TableInfo.Column("staff_role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("attendance_date", new TableInfo.Column("attendance_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("status_id", new TableInfo.Column("status_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("status_code", new TableInfo.Column("status_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("status_name", new TableInfo.Column("status_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("is_paid_leave", new TableInfo.Column("is_paid_leave", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("check_in_time", new TableInfo.Column("check_in_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("check_out_time", new TableInfo.Column("check_out_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffAttendance.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentStaffAttendance = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentStaffAttendance = new HashSet<TableInfo.Index>(1);
        // Expects the unique index over (staff_id, attendance_date), both ascending, under exactly
        // the name used in the CREATE statement.
        _indicesLocalParentStaffAttendance.add(new TableInfo.Index("index_local_parent_staff_attendance_staff_id_attendance_date", true, Arrays.asList("staff_id", "attendance_date"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoLocalParentStaffAttendance = new TableInfo("local_parent_staff_attendance", _columnsLocalParentStaffAttendance, _foreignKeysLocalParentStaffAttendance, _indicesLocalParentStaffAttendance);
        final TableInfo _existingLocalParentStaffAttendance = TableInfo.read(connection, "local_parent_staff_attendance");
        if (!_infoLocalParentStaffAttendance.equals(_existingLocalParentStaffAttendance)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_staff_attendance(com.dalrovia.feature_institution.data.local.entity.LocalParentStaffAttendanceEntity).\n"
                  + " Expected:\n" + _infoLocalParentStaffAttendance + "\n"
                  + " Found:\n" + _existingLocalParentStaffAttendance);
        }
        // The capacity of 36 matches the staff columns. total_leaves and monthly_salary are the
        // REAL NOT NULL entries among many nullable ones.
        final Map<String, TableInfo.Column> _columnsLocalParentStaff = new HashMap<String, TableInfo.Column>(36);
        _columnsLocalParentStaff.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("mobile_number", new TableInfo.Column("mobile_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("date_of_joining", new TableInfo.Column("date_of_joining", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("date_of_birth", new TableInfo.Column("date_of_birth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("pan_number", new TableInfo.Column("pan_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("aadhaar_number", new TableInfo.Column("aadhaar_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("license_number", new TableInfo.Column("license_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("license_expiry_date", new TableInfo.Column("license_expiry_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("role_id", new TableInfo.Column("role_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("role_name", new TableInfo.Column("role_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("subject_id", new TableInfo.Column("subject_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("subject_name", new TableInfo.Column("subject_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("address_area_id", new TableInfo.Column("address_area_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("address_area_name", new TableInfo.Column("address_area_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("leave_quota_id", new TableInfo.Column("leave_quota_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("total_leaves", new TableInfo.Column("total_leaves", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("salary_id", new TableInfo.Column("salary_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("monthly_salary", new TableInfo.Column("monthly_salary", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("bank_name", new TableInfo.Column("bank_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("bank_account_number", new TableInfo.Column("bank_account_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("ifsc_code", new TableInfo.Column("ifsc_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("upi_id", new TableInfo.Column("upi_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("bus_assignment_id", new TableInfo.Column("bus_assignment_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("bus_id", new TableInfo.Column("bus_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("bus_number", new TableInfo.Column("bus_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("bus_name", new TableInfo.Column("bus_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("route_name", new TableInfo.Column("route_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("role_in_bus", new TableInfo.Column("role_in_bus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaff.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentStaff = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentStaff = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalParentStaff = new TableInfo("local_parent_staff", _columnsLocalParentStaff, _foreignKeysLocalParentStaff, _indicesLocalParentStaff);
        final TableInfo _existingLocalParentStaff = TableInfo.read(connection, "local_parent_staff");
        if (!_infoLocalParentStaff.equals(_existingLocalParentStaff)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_staff(com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity).\n"
                  + " Expected:\n" + _infoLocalParentStaff + "\n"
                  + " Found:\n" + _existingLocalParentStaff);
        }
        // The capacity of 2: user_id as key position 1 and student_id as a plain NOT NULL column,
        // with no sync columns.
        final Map<String, TableInfo.Column> _columnsLocalStudentUserLinks = new HashMap<String, TableInfo.Column>(2);
        _columnsLocalStudentUserLinks.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentUserLinks.put("student_id", new TableInfo.Column("student_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalStudentUserLinks = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalStudentUserLinks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalStudentUserLinks = new TableInfo("local_student_user_links", _columnsLocalStudentUserLinks, _foreignKeysLocalStudentUserLinks, _indicesLocalStudentUserLinks);
        final TableInfo _existingLocalStudentUserLinks = TableInfo.read(connection, "local_student_user_links");
        if (!_infoLocalStudentUserLinks.equals(_existingLocalStudentUserLinks)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_student_user_links(com.dalrovia.feature_institution.data.local.entity.LocalStudentUserLinkEntity).\n"
                  + " Expected:\n" + _infoLocalStudentUserLinks + "\n"
                  + " Found:\n" + _existingLocalStudentUserLinks);
        }
        // The capacity of 13 matches the exam columns. Both date columns are flagged nullable.
        final Map<String, TableInfo.Column> _columnsLocalOrganizationExams = new HashMap<String, TableInfo.Column>(13);
        _columnsLocalOrganizationExams.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("exam_type_id", new TableInfo.Column("exam_type_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("exam_type_name", new TableInfo.Column("exam_type_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("exam_type_code", new TableInfo.Column("exam_type_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalOrganizationExams.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalOrganizationExams = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalOrganizationExams = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalOrganizationExams = new TableInfo("local_organization_exams", _columnsLocalOrganizationExams, _foreignKeysLocalOrganizationExams, _indicesLocalOrganizationExams);
        final TableInfo _existingLocalOrganizationExams = TableInfo.read(connection, "local_organization_exams");
        if (!_infoLocalOrganizationExams.equals(_existingLocalOrganizationExams)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_organization_exams(com.dalrovia.feature_institution.data.local.entity.LocalOrganizationExamEntity).\n"
                  + " Expected:\n" + _infoLocalOrganizationExams + "\n"
                  + " Found:\n" + _existingLocalOrganizationExams);
        }
        // The capacity of 14 matches the subject-settings columns. There is an is_deleted entry
        // but no is_active entry.
        final Map<String, TableInfo.Column> _columnsLocalExamSubjectSettings = new HashMap<String, TableInfo.Column>(14);
        _columnsLocalExamSubjectSettings.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("exam_id", new TableInfo.Column("exam_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("class_id", new TableInfo.Column("class_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("subject_id", new TableInfo.Column("subject_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("subject_name", new TableInfo.Column("subject_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("max_marks", new TableInfo.Column("max_marks", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("minimum_passing_marks", new TableInfo.Column("minimum_passing_marks", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("grading_system", new TableInfo.Column("grading_system", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalExamSubjectSettings.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalExamSubjectSettings = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalExamSubjectSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalExamSubjectSettings = new TableInfo("local_exam_subject_settings", _columnsLocalExamSubjectSettings, _foreignKeysLocalExamSubjectSettings, _indicesLocalExamSubjectSettings);
        final TableInfo _existingLocalExamSubjectSettings = TableInfo.read(connection, "local_exam_subject_settings");
        if (!_infoLocalExamSubjectSettings.equals(_existingLocalExamSubjectSettings)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_exam_subject_settings(com.dalrovia.feature_institution.data.local.entity.LocalExamSubjectSettingEntity).\n"
                  + " Expected:\n" + _infoLocalExamSubjectSettings + "\n"
                  + " Found:\n" + _existingLocalExamSubjectSettings);
        }
        // The capacity of 21 matches the mark columns. obtained_marks is nullable, and is_absent
        // and is_medical_leave are NOT NULL.
        final Map<String, TableInfo.Column> _columnsLocalStudentExamMarks = new HashMap<String, TableInfo.Column>(21);
        _columnsLocalStudentExamMarks.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("exam_id", new TableInfo.Column("exam_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("class_id", new TableInfo.Column("class_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("subject_id", new TableInfo.Column("subject_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("student_id", new TableInfo.Column("student_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("obtained_marks", new TableInfo.Column("obtained_marks", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("is_absent", new TableInfo.Column("is_absent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("is_medical_leave", new TableInfo.Column("is_medical_leave", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("teacher_remarks", new TableInfo.Column("teacher_remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("student_name", new TableInfo.Column("student_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("roll_number", new TableInfo.Column("roll_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("subject_name", new TableInfo.Column("subject_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("exam_name", new TableInfo.Column("exam_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("max_marks", new TableInfo.Column("max_marks", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("minimum_passing_marks", new TableInfo.Column("minimum_passing_marks", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentExamMarks.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalStudentExamMarks = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalStudentExamMarks = new HashSet<TableInfo.Index>(1);
        // Expects the four-column unique index with its columns in the order exam_id, class_id,
        // subject_id, student_id and four ascending orders. The list of orders must have one entry
        // per column.
        _indicesLocalStudentExamMarks.add(new TableInfo.Index("index_local_student_exam_marks_exam_id_class_id_subject_id_student_id", true, Arrays.asList("exam_id", "class_id", "subject_id", "student_id"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoLocalStudentExamMarks = new TableInfo("local_student_exam_marks", _columnsLocalStudentExamMarks, _foreignKeysLocalStudentExamMarks, _indicesLocalStudentExamMarks);
        final TableInfo _existingLocalStudentExamMarks = TableInfo.read(connection, "local_student_exam_marks");
        if (!_infoLocalStudentExamMarks.equals(_existingLocalStudentExamMarks)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_student_exam_marks(com.dalrovia.feature_institution.data.local.entity.LocalStudentExamMarkEntity).\n"
                  + " Expected:\n" + _infoLocalStudentExamMarks + "\n"
                  + " Found:\n" + _existingLocalStudentExamMarks);
        }
        // The capacity of 10 matches the route columns, the only feature table here without sync
        // columns apart from the user-link and session tables.
        final Map<String, TableInfo.Column> _columnsLocalBusRoutes = new HashMap<String, TableInfo.Column>(10);
        _columnsLocalBusRoutes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBusRoutes.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBusRoutes.put("bus_id", new TableInfo.Column("bus_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBusRoutes.put("stop_name", new TableInfo.Column("stop_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBusRoutes.put("stop_order", new TableInfo.Column("stop_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBusRoutes.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBusRoutes.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBusRoutes.put("scheduled_time", new TableInfo.Column("scheduled_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBusRoutes.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBusRoutes.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalBusRoutes = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalBusRoutes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalBusRoutes = new TableInfo("local_bus_routes", _columnsLocalBusRoutes, _foreignKeysLocalBusRoutes, _indicesLocalBusRoutes);
        final TableInfo _existingLocalBusRoutes = TableInfo.read(connection, "local_bus_routes");
        if (!_infoLocalBusRoutes.equals(_existingLocalBusRoutes)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_bus_routes(com.dalrovia.feature_institution.data.local.entity.LocalBusRouteEntity).\n"
                  + " Expected:\n" + _infoLocalBusRoutes + "\n"
                  + " Found:\n" + _existingLocalBusRoutes);
        }
        // The capacity of 12 matches the salary columns; staff_id is NOT NULL but not indexed.
        final Map<String, TableInfo.Column> _columnsLocalParentStaffSalaries = new HashMap<String, TableInfo.Column>(12);
        _columnsLocalParentStaffSalaries.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("staff_id", new TableInfo.Column("staff_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("monthly_salary", new TableInfo.Column("monthly_salary", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("bank_name", new TableInfo.Column("bank_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("bank_account_number", new TableInfo.Column("bank_account_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("ifsc_code", new TableInfo.Column("ifsc_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("upi_id", new TableInfo.Column("upi_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaries.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentStaffSalaries = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentStaffSalaries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalParentStaffSalaries = new TableInfo("local_parent_staff_salaries", _columnsLocalParentStaffSalaries, _foreignKeysLocalParentStaffSalaries, _indicesLocalParentStaffSalaries);
        final TableInfo _existingLocalParentStaffSalaries = TableInfo.read(connection, "local_parent_staff_salaries");
        if (!_infoLocalParentStaffSalaries.equals(_existingLocalParentStaffSalaries)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_staff_salaries(com.dalrovia.feature_institution.data.local.entity.LocalParentStaffSalaryEntity).\n"
                  + " Expected:\n" + _infoLocalParentStaffSalaries + "\n"
                  + " Found:\n" + _existingLocalParentStaffSalaries);
        }
        // The capacity of 15 matches the payout columns. payout_month and payout_year are INTEGER
        // NOT NULL, and locked_at and locked_by are nullable.
        final Map<String, TableInfo.Column> _columnsLocalParentStaffSalaryPayouts = new HashMap<String, TableInfo.Column>(15);
        _columnsLocalParentStaffSalaryPayouts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("staff_id", new TableInfo.Column("staff_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("payout_month", new TableInfo.Column("payout_month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("payout_year", new TableInfo.Column("payout_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("salary_amount", new TableInfo.Column("salary_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("bonus", new TableInfo.Column("bonus", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("deduction", new TableInfo.Column("deduction", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("is_locked", new TableInfo.Column("is_locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("locked_at", new TableInfo.Column("locked_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("locked_by", new TableInfo.Column("locked_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayouts.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentStaffSalaryPayouts = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentStaffSalaryPayouts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalParentStaffSalaryPayouts = new TableInfo("local_parent_staff_salary_payouts", _columnsLocalParentStaffSalaryPayouts, _foreignKeysLocalParentStaffSalaryPayouts, _indicesLocalParentStaffSalaryPayouts);
        final TableInfo _existingLocalParentStaffSalaryPayouts = TableInfo.read(connection, "local_parent_staff_salary_payouts");
        if (!_infoLocalParentStaffSalaryPayouts.equals(_existingLocalParentStaffSalaryPayouts)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_staff_salary_payouts(com.dalrovia.feature_institution.data.local.entity.LocalParentStaffSalaryPayoutEntity).\n"
                  + " Expected:\n" + _infoLocalParentStaffSalaryPayouts + "\n"
                  + " Found:\n" + _existingLocalParentStaffSalaryPayouts);
        }
        // The capacity of 17 matches the salary-payment columns; only the payment date, amount,
        // mode and bookkeeping columns are NOT NULL.
        final Map<String, TableInfo.Column> _columnsLocalParentStaffSalaryPayments = new HashMap<String, TableInfo.Column>(17);
        _columnsLocalParentStaffSalaryPayments.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("staff_id", new TableInfo.Column("staff_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("payment_date", new TableInfo.Column("payment_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("amount_paid", new TableInfo.Column("amount_paid", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("payment_mode", new TableInfo.Column("payment_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("cash_paid_by_user_id", new TableInfo.Column("cash_paid_by_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("cheque_number", new TableInfo.Column("cheque_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("cheque_date", new TableInfo.Column("cheque_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("cheque_bank_name", new TableInfo.Column("cheque_bank_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("online_transaction_id", new TableInfo.Column("online_transaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("online_payment_app", new TableInfo.Column("online_payment_app", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffSalaryPayments.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentStaffSalaryPayments = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentStaffSalaryPayments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalParentStaffSalaryPayments = new TableInfo("local_parent_staff_salary_payments", _columnsLocalParentStaffSalaryPayments, _foreignKeysLocalParentStaffSalaryPayments, _indicesLocalParentStaffSalaryPayments);
        final TableInfo _existingLocalParentStaffSalaryPayments = TableInfo.read(connection, "local_parent_staff_salary_payments");
        if (!_infoLocalParentStaffSalaryPayments.equals(_existingLocalParentStaffSalaryPayments)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_staff_salary_payments(com.dalrovia.feature_institution.data.local.entity.LocalParentStaffSalaryPaymentEntity).\n"
                  + " Expected:\n" + _infoLocalParentStaffSalaryPayments + "\n"
                  + " Found:\n" + _existingLocalParentStaffSalaryPayments);
        }
        // The capacity of 13 matches the enrollment columns. organization_id and active_session_id
        // are flagged nullable here.
        final Map<String, TableInfo.Column> _columnsLocalParentStaffBusEnrollments = new HashMap<String, TableInfo.Column>(13);
        _columnsLocalParentStaffBusEnrollments.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("organization_id", new TableInfo.Column("organization_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("staff_id", new TableInfo.Column("staff_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("bus_id", new TableInfo.Column("bus_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("joining_date", new TableInfo.Column("joining_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("monthly_fare", new TableInfo.Column("monthly_fare", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("auto_deduct_from_salary", new TableInfo.Column("auto_deduct_from_salary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusEnrollments.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentStaffBusEnrollments = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentStaffBusEnrollments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalParentStaffBusEnrollments = new TableInfo("local_parent_staff_bus_enrollments", _columnsLocalParentStaffBusEnrollments, _foreignKeysLocalParentStaffBusEnrollments, _indicesLocalParentStaffBusEnrollments);
        final TableInfo _existingLocalParentStaffBusEnrollments = TableInfo.read(connection, "local_parent_staff_bus_enrollments");
        if (!_infoLocalParentStaffBusEnrollments.equals(_existingLocalParentStaffBusEnrollments)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_staff_bus_enrollments(com.dalrovia.feature_institution.data.local.entity.LocalParentStaffBusEnrollmentEntity).\n"
                  + " Expected:\n" + _infoLocalParentStaffBusEnrollments + "\n"
                  + " Found:\n" + _existingLocalParentStaffBusEnrollments);
        }
        // The capacity of 9 matches the fare columns, with fare_amount REAL NOT NULL.
        final Map<String, TableInfo.Column> _columnsLocalParentStaffBusFares = new HashMap<String, TableInfo.Column>(9);
        _columnsLocalParentStaffBusFares.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusFares.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusFares.put("staff_id", new TableInfo.Column("staff_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusFares.put("bus_id", new TableInfo.Column("bus_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusFares.put("fare_amount", new TableInfo.Column("fare_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusFares.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusFares.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusFares.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalParentStaffBusFares.put("sync_state", new TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalParentStaffBusFares = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalParentStaffBusFares = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalParentStaffBusFares = new TableInfo("local_parent_staff_bus_fares", _columnsLocalParentStaffBusFares, _foreignKeysLocalParentStaffBusFares, _indicesLocalParentStaffBusFares);
        final TableInfo _existingLocalParentStaffBusFares = TableInfo.read(connection, "local_parent_staff_bus_fares");
        if (!_infoLocalParentStaffBusFares.equals(_existingLocalParentStaffBusFares)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_parent_staff_bus_fares(com.dalrovia.feature_institution.data.local.entity.LocalParentStaffBusFareEntity).\n"
                  + " Expected:\n" + _infoLocalParentStaffBusFares + "\n"
                  + " Found:\n" + _existingLocalParentStaffBusFares);
        }
        // The capacity of 7 matches the session columns. The camelCase names below must stay
        // character for character as in CREATE TABLE, since column names are compared exactly.
        final Map<String, TableInfo.Column> _columnsLocalGlobalSessions = new HashMap<String, TableInfo.Column>(7);
        _columnsLocalGlobalSessions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalGlobalSessions.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalGlobalSessions.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalGlobalSessions.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalGlobalSessions.put("startingDate", new TableInfo.Column("startingDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalGlobalSessions.put("endingDate", new TableInfo.Column("endingDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalGlobalSessions.put("updateBeforeEndingDays", new TableInfo.Column("updateBeforeEndingDays", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalGlobalSessions = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalGlobalSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalGlobalSessions = new TableInfo("local_global_sessions", _columnsLocalGlobalSessions, _foreignKeysLocalGlobalSessions, _indicesLocalGlobalSessions);
        final TableInfo _existingLocalGlobalSessions = TableInfo.read(connection, "local_global_sessions");
        if (!_infoLocalGlobalSessions.equals(_existingLocalGlobalSessions)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_global_sessions(com.dalrovia.feature_institution.data.local.entity.LocalGlobalSessionEntity).\n"
                  + " Expected:\n" + _infoLocalGlobalSessions + "\n"
                  + " Found:\n" + _existingLocalGlobalSessions);
        }
        // The capacity of 7 matches the beacon columns, with the key position on staff_id instead
        // of an id column.
        final Map<String, TableInfo.Column> _columnsLocalStaffAudioBeacons = new HashMap<String, TableInfo.Column>(7);
        _columnsLocalStaffAudioBeacons.put("staff_id", new TableInfo.Column("staff_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStaffAudioBeacons.put("parent_organization_id", new TableInfo.Column("parent_organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStaffAudioBeacons.put("audio_code", new TableInfo.Column("audio_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStaffAudioBeacons.put("secret_salt", new TableInfo.Column("secret_salt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStaffAudioBeacons.put("valid_until", new TableInfo.Column("valid_until", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStaffAudioBeacons.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStaffAudioBeacons.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalStaffAudioBeacons = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalStaffAudioBeacons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalStaffAudioBeacons = new TableInfo("local_staff_audio_beacons", _columnsLocalStaffAudioBeacons, _foreignKeysLocalStaffAudioBeacons, _indicesLocalStaffAudioBeacons);
        final TableInfo _existingLocalStaffAudioBeacons = TableInfo.read(connection, "local_staff_audio_beacons");
        if (!_infoLocalStaffAudioBeacons.equals(_existingLocalStaffAudioBeacons)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_staff_audio_beacons(com.dalrovia.feature_institution.data.local.entity.LocalStaffAudioBeaconEntity).\n"
                  + " Expected:\n" + _infoLocalStaffAudioBeacons + "\n"
                  + " Found:\n" + _existingLocalStaffAudioBeacons);
        }
        // The capacity of 9 matches the assignment columns, the last table checked. A mismatch
        // here is reported only when every earlier table has passed.
        final Map<String, TableInfo.Column> _columnsLocalStudentBusAssignments = new HashMap<String, TableInfo.Column>(9);
        _columnsLocalStudentBusAssignments.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentBusAssignments.put("organization_id", new TableInfo.Column("organization_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentBusAssignments.put("active_session_id", new TableInfo.Column("active_session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentBusAssignments.put("student_id", new TableInfo.Column("student_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentBusAssignments.put("bus_id", new TableInfo.Column("bus_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentBusAssignments.put("pickup_stop", new TableInfo.Column("pickup_stop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentBusAssignments.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentBusAssignments.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalStudentBusAssignments.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalStudentBusAssignments = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalStudentBusAssignments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalStudentBusAssignments = new TableInfo("local_student_bus_assignments", _columnsLocalStudentBusAssignments, _foreignKeysLocalStudentBusAssignments, _indicesLocalStudentBusAssignments);
        final TableInfo _existingLocalStudentBusAssignments = TableInfo.read(connection, "local_student_bus_assignments");
        if (!_infoLocalStudentBusAssignments.equals(_existingLocalStudentBusAssignments)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_student_bus_assignments(com.dalrovia.feature_institution.data.local.entity.LocalStudentBusAssignmentEntity).\n"
                  + " Expected:\n" + _infoLocalStudentBusAssignments + "\n"
                  + " Found:\n" + _existingLocalStudentBusAssignments);
        }
        // Reached only when all twenty-eight tables matched; the null message signals that nothing
        // needs reporting.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }

      // Nothing runs after the first creation of the file, because createAllTables has already
      // built every table and written the identity hash.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // No extra step runs after migrations; onValidateSchema has already checked the resulting
      // schema by the time the file is used.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }
    };
    return _openDelegate;
  }

  // Builds the tracker that watches the twenty-eight feature tables for writes, so that observable
  // queries can rerun after a change. The empty shadow-table map means no FTS table needs its
  // writes mapped to another table. The empty view map means no database view depends on these
  // tables. A table missing from this list would be written without its observers being told.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "workspaces","local_child_org_setups","local_parent_buses","local_students","local_student_additional_fees","local_student_fee_payments","local_parent_expenses","local_student_attendance","local_parent_bus_trip_attendance_logs","local_parent_bus_trips","local_organization_leaves","local_organization_remarks","local_calendar_events","local_parent_staff_attendance","local_parent_staff","local_student_user_links","local_organization_exams","local_exam_subject_settings","local_student_exam_marks","local_bus_routes","local_parent_staff_salaries","local_parent_staff_salary_payouts","local_parent_staff_salary_payments","local_parent_staff_bus_enrollments","local_parent_staff_bus_fares","local_global_sessions","local_staff_audio_beacons","local_student_bus_assignments");
  }

  // Deletes all rows from the twenty-eight tables while keeping their schema and
  // room_master_table. The false argument tells performClear that no table declares foreign keys,
  // which agrees with every validation block's empty foreign-key set. The list must stay in step
  // with createAllTables, or a newly added table would keep its rows.
  @Override
  public void clearAllTables() {
    super.performClear(false, "workspaces","local_child_org_setups","local_parent_buses","local_students","local_student_additional_fees","local_student_fee_payments","local_parent_expenses","local_student_attendance","local_parent_bus_trip_attendance_logs","local_parent_bus_trips","local_organization_leaves","local_organization_remarks","local_calendar_events","local_parent_staff_attendance","local_parent_staff","local_student_user_links","local_organization_exams","local_exam_subject_settings","local_student_exam_marks","local_bus_routes","local_parent_staff_salaries","local_parent_staff_salary_payouts","local_parent_staff_salary_payments","local_parent_staff_bus_enrollments","local_parent_staff_bus_fares","local_global_sessions","local_staff_audio_beacons","local_student_bus_assignments");
  }

  // Reports, for each DAO class, the type converter classes its implementation needs, so that Room
  // can check, when the database is built, that each one was supplied. InstitutionDao is the only
  // entry, and its list comes from InstitutionDao_Impl's static method.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InstitutionDao.class, InstitutionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns a new empty set on each call: no auto-migration spec classes are required by this
  // database.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns a new empty list on each call, so no automatic migration is declared. Moving an
  // existing file from an older version to 45 depends on the migrations given to the database
  // builder, or on a destructive rebuild through dropAllTables if the builder allows one.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Lazily creates the single DAO with double-checked locking. Threads A and B both see null. A
  // takes the lock, creates the DAO and releases the lock. B then takes the lock, finds the field
  // set and returns A's instance. Only one InstitutionDao_Impl is therefore ever assigned per
  // database instance.
  @Override
  public InstitutionDao institutionDao() {
    // Fast path: once the field is set, callers read it without taking the lock. The volatile
    // declaration makes this unlocked read return a fully built object.
    if (_institutionDao != null) {
      return _institutionDao;
    } else {
      // Locks on the database instance itself. The second null check inside is needed because
      // another thread may have created the DAO between the unlocked read and acquiring the lock;
      // without it, two DAO instances could be built and one would overwrite the other.
      synchronized(this) {
        if(_institutionDao == null) {
          // The DAO is constructed with this database instance, and the assignment to the volatile
          // field publishes it to every later caller.
          _institutionDao = new InstitutionDao_Impl(this);
        }
        return _institutionDao;
      }
    }
  }
}
